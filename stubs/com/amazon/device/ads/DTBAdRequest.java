// Stand-in for Amazon APS's bid request: a blank slot gets no fill, any other a response, posted
// to the main looper.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {
    private DTBAdSize size;

    public void setSizes(DTBAdSize... sizes) {
        // Only the first size is kept; APS requests bids for every size given.
        size = sizes[0];
    }

    public void loadAd(DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (size.slotUUID == null || size.slotUUID.trim().isEmpty()) {
                callback.onFailure(new AdError(AdError.ErrorCode.NO_FILL, "No fill"));
            } else {
                callback.onSuccess(new DTBAdResponse());
            }
        });
    }
}

// Stand-in for AppLovin MAX's interstitial: a blank ad unit gets no fill, any other is filled;
// showing plays the impression. Callbacks are posted to the main looper, as the SDK calls back later.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCode;
import com.applovin.sdk.AppLovinSdkUtils;

public class MaxInterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Ignored here, unlike MAX, which passes local parameters to the auction.
     */
    public void setLocalExtraParameter(String key, Object value) {
    }

    public boolean isReady() {
        return ad != null;
    }

    public void loadAd() {
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new MaxError(MaxErrorCode.NO_FILL, "No fill"));
                return;
            }
            ad = new MaxAd(adUnitId, new AppLovinSdkUtils.Size(0, 0));
            listener.onAdLoaded(ad);
        });
    }

    public void showAd() {
        MaxAd shown = ad;
        ad = null;
        main.post(() -> {
            if (listener == null) {
                return;
            }
            listener.onAdDisplayed(shown);
            revenueListener.onAdRevenuePaid(shown);
            playRewarded(shown);
            // Hidden follows at once, where MAX waits for the user to dismiss the full-screen ad.
            listener.onAdHidden(shown);
        });
    }

    void playRewarded(MaxAd shown) {
    }

    public void destroy() {
        listener = null;
        ad = null;
    }
}

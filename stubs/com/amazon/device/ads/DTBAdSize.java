// Stand-in for Amazon APS's slot size.
package com.amazon.device.ads;

public class DTBAdSize {
    final String slotUUID;

    /**
     * Width and height are dropped here; APS keeps them for the slot.
     */
    public DTBAdSize(int width, int height, String slotUUID) {
        this.slotUUID = slotUUID;
    }

    public static class DTBInterstitialAdSize extends DTBAdSize {
        public DTBInterstitialAdSize(String slotUUID) {
            super(0, 0, slotUUID);
        }
    }
}

/*
 * Requests an Amazon interstitial bid for the slot that init stored, and init may store a null
 * slot. Before init, loadAdInterstitialAmazon does nothing because its callback target is still
 * null.
 */
package com.lormeren.smartads.adtype.fullscreen.interstitial.network.amazon

import com.amazon.device.ads.DTBAdSize
import com.lormeren.smartads.adtype.AmazonLoadAd
import com.lormeren.smartads.adtype.requestBid

class AmazonInterstitialNetworkAd {
    private var slotUUID: String? = null
    private var amazonLoadAd: AmazonLoadAd? = null

    fun init(slotUUID: String?, amazonLoadAd: AmazonLoadAd) {
        this.slotUUID = slotUUID
        this.amazonLoadAd = amazonLoadAd
    }

    fun loadAdInterstitialAmazon() {
        amazonLoadAd?.requestBid(DTBAdSize.DTBInterstitialAdSize(slotUUID))
    }
}

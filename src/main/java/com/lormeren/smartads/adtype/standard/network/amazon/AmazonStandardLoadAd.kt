/*
 * Requests a 320 by 50 Amazon banner bid for the slot that init stored. Until init supplies a
 * callback target, loadAdStandardAmazon does nothing.
 */
package com.lormeren.smartads.adtype.standard.network.amazon

import com.amazon.device.ads.DTBAdSize
import com.lormeren.smartads.adtype.AmazonLoadAd
import com.lormeren.smartads.adtype.requestBid

class AmazonStandardLoadAd {
    private var slotUUID: String? = null
    private var amazonLoadAd: AmazonLoadAd? = null

    fun init(slotUUID: String?, amazonLoadAd: AmazonLoadAd) {
        this.slotUUID = slotUUID
        this.amazonLoadAd = amazonLoadAd
    }

    fun loadAdStandardAmazon() {
        amazonLoadAd?.requestBid(DTBAdSize(320, 50, slotUUID))
    }
}

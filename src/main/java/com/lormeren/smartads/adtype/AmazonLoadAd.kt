/*
 * Lets an interstitial or banner loader ask Amazon for a bid of a given size. The result comes
 * back through the loader's own AmazonLoadAd callbacks.
 */
package com.lormeren.smartads.adtype

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize

interface AmazonLoadAd {
    fun onCodeError(adError: AdError)
    fun onAmazonLoadAd(adResponse: DTBAdResponse)
}

// Requests an Amazon bid of the given size and hands its success or failure to this AmazonLoadAd.
internal fun AmazonLoadAd.requestBid(size: DTBAdSize) {
    val request = DTBAdRequest()
    request.setSizes(size)
    // Each call builds a fresh DTBAdRequest, so no request object is shared between loads.
    request.loadAd(object : DTBAdCallback {
        override fun onFailure(adError: AdError) = onCodeError(adError)
        override fun onSuccess(adResponse: DTBAdResponse) = onAmazonLoadAd(adResponse)
    })
}

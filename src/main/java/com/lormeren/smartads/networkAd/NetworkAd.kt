/*
 * Base of every network ad. The level, tag, network, placement and revenue listener are fixed at
 * construction, while the loader listener is set afterwards. It declares load, reset, self-destroy
 * and the loaded check, and the companion holds fixed step names.
 */
package com.lormeren.smartads.networkAd

import com.lormeren.smartads.adloader.RevenueListener
import com.lormeren.smartads.entity.NetworkModel

abstract class NetworkAd(
    val level: Int,
    val definedTag: String,
    val network: NetworkModel,
    val placementName: String?,
    val revenueListener: RevenueListener?
) {
    var adLoaderListener: NetworkAdLoaderListener? = null

    abstract fun isLoaded(): Boolean
    abstract fun loadAd()
    abstract fun reset()
    abstract fun selfDestroy()

    companion object {
        const val LOG_LOAD = "loadAd"
        const val LOG_PRESENT = "presentAd"
        const val LOG_LOADED = "onAdLoaded"
        const val LOG_SHOWN = "onAdShown"
        const val LOG_CLOSE = "onAdClosed"
        const val LOG_CLICK = "onAdClicked"
        const val LOG_FAIL = "onAdFailed"
    }
}

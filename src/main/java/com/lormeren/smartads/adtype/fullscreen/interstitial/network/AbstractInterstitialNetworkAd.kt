/*
 * Base for an interstitial network ad. On top of NetworkAd it adds showing and an SDK-ready check,
 * and it keeps the viewer listener that hears open, click, close, error and revenue events.
 */
package com.lormeren.smartads.adtype.fullscreen.interstitial.network

import com.lormeren.smartads.adloader.RevenueListener
import com.lormeren.smartads.entity.NetworkModel
import com.lormeren.smartads.networkAd.NetworkAd
import com.lormeren.smartads.networkAd.NetworkAdViewerListener

abstract class AbstractInterstitialNetworkAd(
    level: Int,
    definedTag: String,
    network: NetworkModel,
    val adViewerListener: NetworkAdViewerListener?,
    placementName: String?,
    revenueListener: RevenueListener?
) : NetworkAd(level, definedTag, network, placementName, revenueListener) {
    abstract fun presentAd()
    abstract fun isInitialized(): Boolean
}

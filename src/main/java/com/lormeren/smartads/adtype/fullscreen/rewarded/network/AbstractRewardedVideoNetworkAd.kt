/*
 * Base for a rewarded video network ad. On top of NetworkAd it can show the ad, report SDK
 * readiness, and pause and resume, and its viewer listener also hears rewards and which ad is
 * ready.
 */
package com.lormeren.smartads.adtype.fullscreen.rewarded.network

import com.lormeren.smartads.adloader.RevenueListener
import com.lormeren.smartads.adtype.fullscreen.rewarded.presenter.RewardNetworkAdViewerListener
import com.lormeren.smartads.entity.NetworkModel
import com.lormeren.smartads.networkAd.NetworkAd

abstract class AbstractRewardedVideoNetworkAd(
    level: Int,
    definedTag: String,
    network: NetworkModel,
    val adViewerListener: RewardNetworkAdViewerListener?,
    placementName: String?,
    revenueListener: RevenueListener?
) : NetworkAd(level, definedTag, network, placementName, revenueListener) {
    abstract fun presentAd()
    abstract fun isInitialized(): Boolean
    abstract fun pause()
    abstract fun resume()
}

/*
 * Game-facing rewarded ad over one AppLovin MAX rewarded network ad. It shows only the ad that was
 * last reported through setReadyNetworkAd, and it turns each reward into onAdRewarded.
 */
package com.lormeren.smartads.adtype.fullscreen.rewarded.presenter

import com.lormeren.smartads.adtype.AdTypeListener
import com.lormeren.smartads.adtype.AdTypePresenter
import com.lormeren.smartads.adtype.fullscreen.rewarded.network.AbstractRewardedVideoNetworkAd
import com.lormeren.smartads.adtype.fullscreen.rewarded.network.AppLovinMaxRewardedVideoNetworkAd
import com.lormeren.smartads.entity.AdTypeModel
import com.lormeren.smartads.networkAd.NetworkAd

class RewardedPresenter(tag: String, placementName: String, listener: AdTypeListener) :
    AdTypePresenter(AdTypeModel.REWARDED, listener), RewardNetworkAdViewerListener {

    internal override val networkAd = AppLovinMaxRewardedVideoNetworkAd(0, tag, this, this, placementName)
        .also { it.adLoaderListener = this }

    private var readyNetworkAd: AbstractRewardedVideoNetworkAd? = null

    fun show() {
        // When no ad is ready, nothing is shown and the game gets onAdFailed with a fixed message
        // instead.
        readyNetworkAd?.presentAd() ?: listener.onAdFailed(adType, "No rewarded ad is ready")
    }

    /**
     * The label and amount are dropped, so the game hears only that a reward happened.
     */
    override fun onNetworkAdRewarded(networkAd: NetworkAd, label: String?, amount: Int) =
        listener.onAdRewarded(adType)

    override fun setReadyNetworkAd(networkAd: NetworkAd) {
        // The cast throws if the reported network ad is not a rewarded video network ad.
        readyNetworkAd = networkAd as AbstractRewardedVideoNetworkAd
    }
}

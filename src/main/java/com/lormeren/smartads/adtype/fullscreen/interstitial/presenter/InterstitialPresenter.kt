/*
 * Game-facing interstitial that wraps one AppLovin MAX interstitial network ad at level 0. It acts
 * as that ad's viewer, revenue and loader listener, and it starts a new load after each close.
 */
package com.lormeren.smartads.adtype.fullscreen.interstitial.presenter

import com.lormeren.smartads.adtype.AdTypeListener
import com.lormeren.smartads.adtype.AdTypePresenter
import com.lormeren.smartads.adtype.fullscreen.interstitial.network.AppLovinMaxInterstitialNetworkAd
import com.lormeren.smartads.entity.AdTypeModel
import com.lormeren.smartads.networkAd.NetworkAd

class InterstitialPresenter(tag: String, placementName: String?, listener: AdTypeListener) :
    AdTypePresenter(AdTypeModel.INTERSTITIAL, listener) {

    internal override val networkAd = AppLovinMaxInterstitialNetworkAd(0, tag, this, this, placementName)
        .also { it.adLoaderListener = this }

    fun show() = networkAd.presentAd()

    // A shown interstitial is spent: the next one is loaded after the close.
    override fun onNetworkAdClosed(networkAd: NetworkAd) {
        super.onNetworkAdClosed(networkAd)
        // Reset comes before loadAd, so the spent ad is cleared before the next load begins.
        this.networkAd.reset()
        this.networkAd.loadAd()
    }
}

/*
 * Bridges one ad type's network ad and the game. load, isLoaded and destroy go straight to
 * networkAd, and each load, open, click, close and error callback becomes the matching
 * AdTypeListener call tagged with adType. Load failures and display errors both reach the game as
 * onAdFailed with the error's message. A revenue report becomes an ad_revenue analytics event, and
 * the revenue and network name pushed through RevenueListener are kept for reading.
 */
package com.lormeren.smartads.adtype

import android.os.Bundle
import com.lormeren.analyticsbroker.AnalyticsBrokerPlugin
import com.lormeren.smartads.adloader.RevenueListener
import com.lormeren.smartads.entity.AdTypeModel
import com.lormeren.smartads.networkAd.NetworkAd
import com.lormeren.smartads.networkAd.NetworkAdLoaderListener
import com.lormeren.smartads.networkAd.NetworkAdPresentationError
import com.lormeren.smartads.networkAd.NetworkAdRequestError
import com.lormeren.smartads.networkAd.NetworkAdViewerListener

/**
 * What the game calls for one ad type: it loads its network ad and hands the network ad's
 * events on to the game's [AdTypeListener].
 */
abstract class AdTypePresenter(
    protected val adType: AdTypeModel,
    protected val listener: AdTypeListener
) : NetworkAdViewerListener, NetworkAdLoaderListener, RevenueListener {

    /**
     * Each subclass builds this with itself as both listener arguments and sets itself as its
     * adLoaderListener, so every callback lands in this class.
     */
    internal abstract val networkAd: NetworkAd

    var revenueUsd: Double? = null
        private set
    var networkName: String? = null
        private set

    fun load() = networkAd.loadAd()

    fun isLoaded() = networkAd.isLoaded()

    fun destroy() = networkAd.selfDestroy()

    override fun onNetworkFinishLoadAd(networkAd: NetworkAd) = listener.onAdLoaded(adType)

    override fun onNetworkFailedLoadAd(networkAd: NetworkAd, error: NetworkAdRequestError) =
        listener.onAdFailed(adType, error.message)

    override fun onNetworkAdOpened(networkAd: NetworkAd) = listener.onAdOpened(adType)

    override fun onNetworkAdClicked(networkAd: NetworkAd) = listener.onAdClicked(adType)

    override fun onNetworkAdClosed(networkAd: NetworkAd) = listener.onAdClosed(adType)

    override fun onNetworkAdError(networkAd: NetworkAd, error: NetworkAdPresentationError) =
        listener.onAdFailed(adType, error.message)

    override fun trackAdRevenue(revenueUsd: Double?, networkName: String, adUnitId: String, networkPlacement: String) {
        val params = Bundle()
        params.putString("ad_format", adType.logValue)
        params.putString("ad_source", networkName)
        params.putString("ad_unit_name", adUnitId)
        params.putString("placement", networkPlacement)
        params.putString("currency", "USD")
        // A null revenue is logged as a value of 0.0 rather than dropped.
        params.putDouble("value", revenueUsd ?: 0.0)
        AnalyticsBrokerPlugin.logEvent("ad_revenue", params)
    }

    override fun requestRevenueUsd(revenue: Double) {
        revenueUsd = revenue
    }

    override fun requestNetworkName(networkName: String) {
        this.networkName = networkName
    }
}

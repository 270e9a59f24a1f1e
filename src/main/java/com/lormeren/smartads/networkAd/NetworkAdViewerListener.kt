/*
 * Hears a network ad's open, click, close and display error, and its revenue report with network,
 * unit and placement.
 */
package com.lormeren.smartads.networkAd

interface NetworkAdViewerListener {
    fun onNetworkAdOpened(networkAd: NetworkAd)
    fun onNetworkAdClicked(networkAd: NetworkAd)
    fun onNetworkAdClosed(networkAd: NetworkAd)
    fun onNetworkAdError(networkAd: NetworkAd, error: NetworkAdPresentationError)
    fun trackAdRevenue(revenueUsd: Double?, networkName: String, adUnitId: String, networkPlacement: String)
}

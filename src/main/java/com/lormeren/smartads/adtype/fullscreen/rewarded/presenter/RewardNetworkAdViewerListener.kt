/*
 * Extends the viewer events with a reward, which carries a label and an amount, and with a call
 * naming the network ad that is ready to show.
 */
package com.lormeren.smartads.adtype.fullscreen.rewarded.presenter

import com.lormeren.smartads.networkAd.NetworkAd
import com.lormeren.smartads.networkAd.NetworkAdViewerListener

interface RewardNetworkAdViewerListener : NetworkAdViewerListener {
    fun onNetworkAdRewarded(networkAd: NetworkAd, label: String?, amount: Int)
    fun setReadyNetworkAd(networkAd: NetworkAd)
}

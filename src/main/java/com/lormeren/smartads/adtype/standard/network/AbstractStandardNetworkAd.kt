/*
 * Base for a banner network ad, exposing the banner view, its on-screen rectangle and SDK
 * readiness. The constructor takes the revenue listener before the placement but passes them to
 * NetworkAd in the opposite order.
 */
package com.lormeren.smartads.adtype.standard.network

import android.graphics.RectF
import android.view.View
import com.lormeren.smartads.adloader.RevenueListener
import com.lormeren.smartads.entity.NetworkModel
import com.lormeren.smartads.networkAd.NetworkAd
import com.lormeren.smartads.networkAd.NetworkAdViewerListener

abstract class AbstractStandardNetworkAd(
    level: Int,
    definedTag: String,
    network: NetworkModel,
    val adViewerListener: NetworkAdViewerListener?,
    revenueListener: RevenueListener?,
    placementName: String?
) : NetworkAd(level, definedTag, network, placementName, revenueListener) {
    abstract val isInitialized: Boolean
    abstract val view: View?
    abstract fun getSize(): RectF
}

/*
 * Turns an AppLovin MAX impression into Firebase's ad_impression event, carrying the platform,
 * source network, format, unit and USD revenue.
 */
package com.lormeren.smartads.analytics

import android.os.Bundle
import com.applovin.mediation.MaxAd
import com.lormeren.analyticsbroker.AnalyticsBrokerPlugin

object TrackAdRevenue {

    // Logs Firebase's ad_impression for a paid impression.
    fun sendTrackerRevenue(ad: MaxAd?, adFormat: String, isFirebaseAdImpression: Boolean) {
        // Nothing is logged when the switch is off or the ad is null, so callers need no check of
        // their own.
        if (!isFirebaseAdImpression || ad == null) return
        val params = Bundle()
        params.putString("ad_platform", "appLovin")
        params.putString("ad_source", ad.networkName)
        params.putString("ad_format", adFormat)
        params.putString("ad_unit_name", ad.adUnitId)
        params.putString("currency", "USD")
        params.putDouble("value", ad.revenue)
        AnalyticsBrokerPlugin.logEvent("ad_impression", params)
    }
}

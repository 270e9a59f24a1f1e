/*
 * Gives presenters the engine's current activity through one shared instance, which SmartAdsPlugin
 * sets. It also holds two process-wide switches: one for impression logging and one for adaptive
 * banners.
 */
package com.lormeren.smartads.adtype

import android.app.Activity
import com.lormeren.appengine.AppEngine

class AdTypeManager(private val engine: AppEngine) {

    val activity: Activity?
        get() = engine.currentActivity

    companion object {
        var instance: AdTypeManager? = null

        // Set by the game before it creates its ads.
        var FIREBASE_AD_IMPRESSION = false
        var adaptiveBanners = false
    }
}

/*
 * On setup, creates the shared AdTypeManager for the engine, then starts the AppLovin and Amazon
 * ad SDKs with the engine's Application.
 */
package com.lormeren.smartads

import com.lormeren.appengine.AppEngine
import com.lormeren.appengine.plugins.IPlugin
import com.lormeren.smartads.adtype.AdTypeManager
import com.lormeren.smartads.networkAd.NetworkAdProviderManager

class SmartAdsPlugin : IPlugin {
    override fun setup(engine: AppEngine) {
        AdTypeManager.instance = AdTypeManager(engine)
        NetworkAdProviderManager.initialize(engine.application)
    }
}

/*
 * Starts the AppLovin SDK and registers Amazon ads with the app key from string resources.
 * isInitializationAmazon reports whether that registration has completed.
 */
package com.lormeren.smartads.networkAd

import android.content.Context
import com.amazon.device.ads.AdRegistration
import com.applovin.sdk.AppLovinSdk
import com.lormeren.smartads.R

object NetworkAdProviderManager {

    fun initialize(context: Context) {
        AppLovinSdk.getInstance(context).initializeSdk()
        AdRegistration.getInstance(context.getString(R.string.amazon_app_key), context)
    }

    fun isInitializationAmazon(): Boolean = AdRegistration.isInitialized()
}

/*
 * Drives the presenters the way the game would, printing each game-facing event with a ">>>"
 * prefix. It runs an interstitial, a rewarded ad and a banner through load and show in turn, and
 * finishes with a load on a blank tag to show a failure. The main looper is idled after each step,
 * so queued callbacks are delivered before the next step starts.
 */
package com.lormeren.smartads

import android.os.Looper
import com.lormeren.smartads.adtype.AdTypeListener
import com.lormeren.smartads.adtype.AdTypeManager
import com.lormeren.smartads.adtype.fullscreen.interstitial.presenter.InterstitialPresenter
import com.lormeren.smartads.adtype.fullscreen.rewarded.presenter.RewardedPresenter
import com.lormeren.smartads.adtype.standard.presenter.StandardPresenter
import com.lormeren.smartads.entity.AdTypeModel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * The program's start: plays the game's (Unity's) part against the stand-in ad services and
 * prints what the game hears. Run by `mvn -B test -Dtest=SmartAdsExample`.
 */
@RunWith(RobolectricTestRunner::class)
class SmartAdsExample {

    private val listener = object : AdTypeListener {
        override fun onAdLoaded(adType: AdTypeModel) = println(">>> $adType loaded")
        override fun onAdFailed(adType: AdTypeModel, message: String) = println(">>> $adType failed: $message")
        override fun onAdOpened(adType: AdTypeModel) = println(">>> $adType opened")
        override fun onAdClicked(adType: AdTypeModel) = println(">>> $adType clicked")
        override fun onAdClosed(adType: AdTypeModel) = println(">>> $adType closed")
        override fun onAdRewarded(adType: AdTypeModel) = println(">>> $adType rewarded")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun run() {
        // Android log lines, including the analytics events, go to standard output alongside the
        // printed events.
        ShadowLog.stream = System.out
        startActivity()
        // Turned on so the interstitial's paid impression is also logged as ad_impression; the
        // flag stays on afterwards.
        AdTypeManager.FIREBASE_AD_IMPRESSION = true

        // This tag carries key=value pairs for AppLovin and Amazon, while the rewarded tag below
        // is a bare unit id.
        val interstitial = InterstitialPresenter("APPLOVIN=example-interstitial&AMAZON=example-slot", "main_menu", listener)
        interstitial.load()
        idle()
        interstitial.show()
        idle()

        val rewarded = RewardedPresenter("example-rewarded", "shop", listener)
        rewarded.load()
        idle()
        rewarded.show()
        idle()

        val banner = StandardPresenter("APPLOVIN=example-banner&AMAZON=example-banner-slot", listener)
        banner.load()
        idle()
        println(">>> Banner height: ${banner.getBannerHeight()} px, size: ${banner.getSize()}")

        // Expected to end with an onAdFailed of NO_FILL, as the blank-tag test checks.
        InterstitialPresenter("", null, listener).load()
        idle()
    }
}

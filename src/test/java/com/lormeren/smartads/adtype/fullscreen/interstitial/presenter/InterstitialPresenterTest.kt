/*
 * Checks the interstitial presenter's event order from load through show and reload, and the
 * analytics it logs. It also covers the retry after a blank-tag failure, and how load and display
 * errors reach the game as messages.
 */
package com.lormeren.smartads.adtype.fullscreen.interstitial.presenter

import android.os.Looper
import com.applovin.mediation.MaxError
import com.lormeren.smartads.RecordingListener
import com.lormeren.smartads.adtype.AdTypeManager
import com.lormeren.smartads.analyticsEvents
import com.lormeren.smartads.startActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InterstitialPresenterTest {
    private val listener = RecordingListener()

    @Before
    fun setUp() {
        startActivity()
    }

    @After
    fun tearDown() {
        // The flag is process-wide, so it is reset here to keep it from leaking into later tests.
        AdTypeManager.FIREBASE_AD_IMPRESSION = false
    }

    @Test
    fun loadsAfterAmazonBidShowsAndLoadsTheNext() {
        AdTypeManager.FIREBASE_AD_IMPRESSION = true
        val presenter = InterstitialPresenter("APPLOVIN=int-unit&AMAZON=int-slot", "menu", listener)

        presenter.load()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("loaded"), listener.events)
        assertTrue(presenter.isLoaded())

        presenter.show()
        shadowOf(Looper.getMainLooper()).idle()
        // Showing yields opened and closed, and the reload that follows the close adds a second
        // loaded.
        assertEquals(listOf("loaded", "opened", "closed", "loaded"), listener.events)
        val events = analyticsEvents()
        assertTrue(events.toString(), events.any { it.startsWith("ad_revenue") && it.contains("ad_unit_name=int-unit") })
        // ad_impression is expected only because the flag is on; its value is the impression
        // revenue of 0.002.
        assertTrue(events.toString(), events.any { it.startsWith("ad_impression") && it.contains("value=0.002") })
    }

    @Test
    fun blankTagFailsWithNoFillAndRetries() {
        val presenter = InterstitialPresenter("", null, listener)

        presenter.load()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("failed NO_FILL"), listener.events)

        // Advancing the looper by two seconds lets the scheduled retry run and fail once more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("failed NO_FILL", "failed NO_FILL"), listener.events)
    }

    @Test
    fun showBeforeLoadAndLoadOrDisplayErrorsReportFailures() {
        val presenter = InterstitialPresenter("int-unit-2", null, listener)

        // Called before any load, so the first failure reports that there is no current ad.
        presenter.show()
        // Callbacks are invoked directly here. Code -22 is expected to read as an
        // SDK-not-initialized message, while 500 yields only the code.
        presenter.networkAd.onAdLoadFailed("int-unit-2", MaxError(-22, "disabled"))
        presenter.networkAd.onAdLoadFailed("int-unit-2", MaxError(500, "server"))
        presenter.networkAd.onAdDisplayFailed(null, MaxError(-23, "display"))

        // One display failure reaches the game twice: first as a display error, then with its
        // plain code.
        assertEquals(listOf(
            "failed AppLovinMax currentAd is null",
            "failed Error code: -22 , message:AppLovinSDK not initialized",
            "failed Error code: 500",
            "failed Display error code: -23",
            "failed Error code: -23"), listener.events)
    }
}

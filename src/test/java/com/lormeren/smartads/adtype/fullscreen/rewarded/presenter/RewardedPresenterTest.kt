/*
 * Checks the rewarded presenter's event order from load through reward and reload, and that it
 * logs ad_revenue without ad_impression. It also covers what the game hears when showing too
 * early, hiding without a reward, or failing to display.
 */
package com.lormeren.smartads.adtype.fullscreen.rewarded.presenter

import android.os.Looper
import com.applovin.mediation.MaxError
import com.lormeren.smartads.RecordingListener
import com.lormeren.smartads.analyticsEvents
import com.lormeren.smartads.startActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RewardedPresenterTest {
    private val listener = RecordingListener()

    @Before
    fun setUp() {
        startActivity()
    }

    @Test
    fun rewardsAfterTheVideoAndLoadsTheNext() {
        val presenter = RewardedPresenter("rwd-unit-1", "shop", listener)

        presenter.load()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(presenter.isLoaded())
        presenter.show()
        // The shown ad is spent until the next one loads.
        assertFalse(presenter.isLoaded())
        // Idling delivers the open, the reward and the reload that the show set going.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("loaded", "opened", "rewarded", "loaded"), listener.events)
        val events = analyticsEvents()
        assertTrue(events.toString(), events.any { it.startsWith("ad_revenue") && it.contains("ad_unit_name=rwd-unit-1") })
        // FIREBASE_AD_IMPRESSION is off by default.
        assertTrue(events.toString(), events.none { it.startsWith("ad_impression") })
    }

    @Test
    fun hideWithoutRewardClosesAndFailedShowsAreReported() {
        val presenter = RewardedPresenter("rwd-unit-2", "shop", listener)

        // Called before load, so no ad is ready and the fixed failure message comes first.
        presenter.show()
        presenter.load()
        shadowOf(Looper.getMainLooper()).idle()
        // Hiding the ad without a reward reaches the game only as closed.
        presenter.networkAd.onAdHidden(null)
        presenter.networkAd.onAdDisplayFailed(null, MaxError(-23, "display"))

        assertEquals(listOf("failed No rewarded ad is ready", "loaded", "closed",
            "failed Display error code: -23", "failed Error code: -23"), listener.events)
    }
}

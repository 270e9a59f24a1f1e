/*
 * Checks the banner presenter: loading into the activity's ad_container and becoming visible, and
 * its height and rectangle. It also covers moving to another container, replacing the view on
 * reset, reporting a click as opened, clicked and closed, taking the adaptive height when switched
 * on, and failing only once on a blank tag.
 */
package com.lormeren.smartads.adtype.standard.presenter

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdkUtils
import com.lormeren.smartads.R
import com.lormeren.smartads.RecordingListener
import com.lormeren.smartads.adtype.AdTypeManager
import com.lormeren.smartads.analyticsEvents
import com.lormeren.smartads.startActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class StandardPresenterTest {
    private val listener = RecordingListener()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = startActivity()
    }

    @After
    fun tearDown() {
        // The switch is process-wide, so it is cleared for the next test.
        AdTypeManager.adaptiveBanners = false
    }

    @Test
    fun loadsIntoAdContainerShowsMovesAndResets() {
        val presenter = StandardPresenter("APPLOVIN=std-unit&AMAZON=std-slot", listener)
        // The banner view exists as soon as the presenter is built, before any load.
        val view = presenter.networkAd.view!!

        presenter.load()
        assertEquals(View.GONE, view.visibility)
        shadowOf(Looper.getMainLooper()).idle()

        assertSame(activity.findViewById<View>(R.id.ad_container), view.parent)
        assertEquals(View.VISIBLE, view.visibility)
        // A banner reports opened as soon as it loads, because it shows without a separate show
        // call.
        assertEquals(listOf("loaded", "opened"), listener.events)
        assertTrue(analyticsEvents().toString(), analyticsEvents().any { it.startsWith("ad_revenue") && it.contains("ad_unit_name=std-unit") })
        // The non-adaptive height is the banner_height dimension resource in pixels.
        assertEquals(activity.resources.getDimensionPixelSize(R.dimen.banner_height), presenter.getBannerHeight())

        val container = FrameLayout(activity)
        // This 100 px top padding is what getSize is expected to report as the rectangle's top
        // after the move.
        container.setPadding(0, 100, 0, 0)
        activity.addContentView(container, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        presenter.setUpdateView(container)
        shadowOf(Looper.getMainLooper()).idle()

        assertSame(container, view.parent)
        val size = presenter.getSize()
        // The rectangle is the view's own width and height placed at the container's top padding
        // of 100.
        assertEquals(100f, size.top)
        assertEquals(view.height.toFloat(), size.height())
        assertEquals(view.width.toFloat(), size.width())

        // Each reset replaces the banner, so the destroyed ones leave the layout.
        presenter.networkAd.reset()
        presenter.networkAd.reset()
        // The moved-to container ends up empty, and the single replacement banner sits in
        // ad_container.
        assertEquals(0, container.childCount)
        assertEquals(1, activity.findViewById<ViewGroup>(R.id.ad_container)!!.childCount)
    }

    @Test
    fun clickReportsOpenClickAndClose() {
        val presenter = StandardPresenter("std-unit-2", listener)

        // A single click, with no ad object, produces three events in order.
        presenter.networkAd.onAdClicked(null)

        assertEquals(listOf("opened", "clicked", "closed"), listener.events)
    }

    /**
     * Uses a 480 by 800 dp screen so that an adaptive banner height can be computed for the
     * activity.
     */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    fun adaptiveBannerTakesTheAdaptiveHeight() {
        AdTypeManager.adaptiveBanners = true
        val presenter = StandardPresenter("std-unit-3", listener)
        val view = presenter.networkAd.view!!

        // The expected value is MAX's adaptive banner height for the activity, converted from dp
        // to pixels.
        val adaptiveHeight = AppLovinSdkUtils.dpToPx(activity, MaxAdFormat.BANNER.getAdaptiveSize(activity).height)
        assertEquals(adaptiveHeight, view.layoutParams.height)
        // getBannerHeight is expected not to report the adaptive height.
        assertNotEquals(presenter.getBannerHeight(), adaptiveHeight)
        assertSame(activity.findViewById<View>(R.id.ad_container), view.parent)
    }

    @Test
    fun blankTagFailsOnceWithNoFill() {
        val presenter = StandardPresenter("", listener)

        presenter.load()
        // Runs a bounded number of tasks, so a failure that loops shows here instead of hanging.
        repeat(10) { shadowOf(Looper.getMainLooper()).runOneTask() }

        // A blank banner tag is expected to fail exactly once, with no retry such as the
        // interstitial makes.
        assertEquals(listOf("failed NO_FILL"), listener.events)

        // A banner left with no ad_container to be rebuilt in fails once too.
        val adContainer = activity.findViewById<ViewGroup>(R.id.ad_container)!!
        adContainer.removeAllViews()
        (adContainer.parent as ViewGroup).removeView(adContainer)
        // The second load must also add exactly one failure rather than looping.
        presenter.load()
        repeat(10) { shadowOf(Looper.getMainLooper()).runOneTask() }

        assertEquals(listOf("failed NO_FILL", "failed NO_FILL"), listener.events)
    }
}

/*
 * Shows a banner through the AppLovin MAX view, optionally preceded by one Amazon bid whose result
 * is handed to MAX as a local extra. The constructor splits the configured tag into zone, APPLOVIN
 * and AMAZON values. It builds either an adaptive or a fixed-height MaxAdView, hidden, inside the
 * activity's ad_container, and prepares the Amazon loader when an AMAZON tag exists. loadAd sends
 * the first request through Amazon and later ones straight to MAX. The MAX callbacks then set
 * isAdReady, reveal the view on display, forward revenue and report load success or failure to the
 * loader listener, while reset tears down the view and requests again.
 */
package com.lormeren.smartads.adtype.standard.network

import android.app.Activity
import android.content.Context
import android.graphics.RectF
import android.view.Display
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdResponse
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxErrorCode
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinErrorCodes
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkUtils
import com.lormeren.smartads.R
import com.lormeren.smartads.adloader.RevenueListener
import com.lormeren.smartads.adtype.AdTypeManager
import com.lormeren.smartads.adtype.AmazonLoadAd
import com.lormeren.smartads.adtype.standard.network.amazon.AmazonStandardLoadAd
import com.lormeren.smartads.analytics.TrackAdRevenue
import com.lormeren.smartads.entity.AdTypeModel
import com.lormeren.smartads.entity.NetworkModel
import com.lormeren.smartads.helper.URLHelper
import com.lormeren.smartads.log.NetworkAdLogger
import com.lormeren.smartads.networkAd.NetworkAdProviderManager
import com.lormeren.smartads.networkAd.NetworkAdRequestError
import com.lormeren.smartads.networkAd.NetworkAdRequestError.NetworkAdRequestErrorType.NO_FILL
import com.lormeren.smartads.networkAd.NetworkAdRequestError.NetworkAdRequestErrorType.OTHER
import com.lormeren.smartads.networkAd.NetworkAdViewerListener

import java.io.UnsupportedEncodingException

/**
 * Acts as both the view listener and the revenue listener of its own MaxAdView, so the MAX
 * callbacks below land on this instance; placementName defaults to an empty string.
 */
internal class AppLovinMaxStandardNetworkAd(
        level: Int,
        adUnitId: String,
        viewerListener: NetworkAdViewerListener,
        revenueListener: RevenueListener?,
        placementName: String? = ""
) : AbstractStandardNetworkAd(level, adUnitId, NetworkModel.APPLOVIN, viewerListener, revenueListener, placementName),
    MaxAdViewAdListener, MaxAdRevenueListener {

    /**
     * Read once from AdTypeManager at construction. It picks createAd over createBannerAd both
     * here and in reset, so a later change in the manager does not switch the banner kind of an
     * existing instance.
     */
    private val isAdaptiveBanner: Boolean

    /**
     * Set by onAdLoaded and cleared only by reset. isLoaded returns it, and the failure handlers
     * treat a false value as one of the conditions for rebuilding the view.
     */
    private var isAdReady: Boolean = false
    /**
     * Only ever goes from true to false, on the first request sent through Amazon, so at most one
     * Amazon bid is made per instance and every later load goes straight to MAX.
     */
    private var isFirstAmazon = true
    private var adView: MaxAdView? = null
    private val logger: NetworkAdLogger = NetworkAdLogger(this.javaClass.simpleName,
            AdTypeModel.STANDARD.logValue, this
    )

    /**
     * Holds 1 or 2 as set by getCurrentOrientation, or -1 until that runs; only the adaptive path
     * calls it.
     */
    var mOrientation = -1
    private val ORIENTATION_PORTRAIT = 1
    private val ORIENTATION_LANDSCAPE = 2
    /**
     * Read once from AdTypeManager; decides in onAdRevenuePaid whether TrackAdRevenue receives the
     * revenue.
     */
    private var isFirebaseAdImpression: Boolean

    /**
     * Stays null unless the AMAZON tag is non-empty; needsToRequestAmazonAd checks it, so the
     * Amazon path is not taken without a loader.
     */
    private var amazonStandardLoad: AmazonStandardLoadAd? = null
    /**
     * Takes the networkPlacement of the last loaded ad in onAdLoaded.
     */
    private var placementShown: String? = ""
    /**
     * Returns true with no check; SDK readiness is checked per request in loadAd instead.
     */
    override val isInitialized: Boolean
        get() = true

    override val view: View?
        get() = adView

    private var definedTagAppLovin: String? = null
    private var definedTagAmazon: String? = null
    private var zoneId: String? = null

    /**
     * The MAX ad unit: the APPLOVIN value from the tag when present, otherwise the whole tag as it
     * stands.
     */
    private val definedTagMax: String

    init {
        logger.verbose("Creating AppLovinMaxStandardNetworkAd")
        isAdaptiveBanner = AdTypeManager.adaptiveBanners
        isFirebaseAdImpression = AdTypeManager.FIREBASE_AD_IMPRESSION

        // The tag is read as a query string. If decoding throws, all three values stay null, so
        // the plain tag becomes the MAX unit and no Amazon step is set up.
        try {
            val queryParams = URLHelper.decodeQueryString(definedTag)
            zoneId = queryParams["zone"]
            definedTagAppLovin = queryParams["APPLOVIN"]
            definedTagAmazon = queryParams["AMAZON"]
        } catch (e: UnsupportedEncodingException) {
            logger.error("Could not decode 'zone' correctly: $definedTag")
        }

        definedTagMax = definedTagAppLovin ?: definedTag

        if (isAdaptiveBanner) {
            // Needs the activity to be set in AdTypeManager already; the !! throws if it is not.
            createAd(definedTagMax, AdTypeManager.instance?.activity!!, this)
        } else {
            createBannerAd(definedTagMax, AdTypeManager.instance?.activity!!, this)
        }

        // The Amazon loader is built after the view exists, because its callbacks call loadAd on
        // that view.
        if (!definedTagAmazon.isNullOrEmpty()) {
            initAdLoadAmazon()
        }
    }


    /**
     * Builds a full-width banner whose height is the banner_height dimension, hidden until
     * onAdDisplayed. The view with id ad_container is looked up by name; if the activity has none,
     * the banner stays detached.
     */
    private fun createBannerAd(adUnitId: String, activity: Activity, listener: MaxAdViewAdListener) {
        adView = MaxAdView(adUnitId, activity)
        adView?.setListener(listener)

        val height = activity.resources.getDimensionPixelSize(R.dimen.banner_height)
        adView?.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        adView?.visibility = View.GONE
        logger.verbose("Create Stantard")
        adView?.setRevenueListener(this)

        val adViewContainer: ViewGroup? = activity.findViewById(
                activity.resources.getIdentifier(
                        "ad_container", "id", activity.packageName
                )
        )
        adViewContainer?.addView(adView)
    }

    /**
     * Builds an adaptive banner. Its height is MAX's adaptive banner height in dp, converted to
     * pixels, and the adaptive_banner extras ask MAX to size the creative to the full-width view.
     * Like createBannerAd, it hides the view and attaches it to ad_container when that exists.
     */
    private fun createAd(adUnitId: String, activity: Activity, listener: MaxAdViewAdListener) {
        adView = MaxAdView(adUnitId, activity)
        adView?.setListener(listener)
        adView?.setRevenueListener(this)

        val heightPx = AppLovinSdkUtils.dpToPx(activity, MaxAdFormat.BANNER.getAdaptiveSize(activity).height)
        adView?.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx)

        adView?.setExtraParameter("adaptive_banner", "true")
        adView?.setLocalExtraParameter(
                "adaptive_banner_width", ViewGroup.LayoutParams.MATCH_PARENT
        )

        // Banner size in dp: 50 on phones, 90 on tablets
        val sizeDp = if (!activity.resources.getBoolean(R.bool.isTablet)) 50 else 90
        adView?.adFormat?.getAdaptiveSize(sizeDp, activity)?.height
        logger.verbose("AdaptiveBanner set value Create: $sizeDp ")
        getCurrentOrientation()

        adView?.visibility = View.GONE

        val adViewContainer: ViewGroup? = activity.findViewById(
                activity.resources.getIdentifier(
                        "ad_container", "id", activity.packageName
                )
        )
        adViewContainer?.addView(adView)
        logger.verbose("Create Stantard AdaptiveBanner")
    }

    private fun initAdLoadAmazon() {
        amazonStandardLoad = AmazonStandardLoadAd()
        amazonStandardLoad?.init(
                definedTagAmazon, object : AmazonLoadAd {
            // A failed Amazon bid is attached as an error and still triggers a MAX load.
            override fun onCodeError(adError: AdError) {
                adView?.setLocalExtraParameter("amazon_ad_error", adError)
                adView?.loadAd()
            }

            // The Amazon response is attached under amazon_ad_response before the MAX load,
            // mirroring the error path above.
            override fun onAmazonLoadAd(adResponse: DTBAdResponse) {
                adView?.setLocalExtraParameter("amazon_ad_response", adResponse)
                adView?.loadAd()
            }

        }
        )
    }

    /**
     * The view's edges in its parent: a 320x50 view at left 0, top 100 gives
     * RectF(0, 100, 320, 150). With no view, an empty RectF is returned.
     */
    override fun getSize(): RectF {
        return adView?.run {
            RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
        } ?: RectF()
    }

    override fun isLoaded(): Boolean {
        return isAdReady
    }

    override fun loadAd() {

        // While the AppLovin SDK is not initialized, nothing is requested. The call only logs, and
        // no failure is reported to the loader listener.
        if (AppLovinSdk.getInstance(AdTypeManager.instance?.activity!!).isInitialized) {
            logger.verbose(LOG_LOAD)
            // Hidden before each request so it shows again only once onAdDisplayed fires.
            adView?.visibility = View.GONE
            if (needsToRequestAmazonAd()) {
                // Cleared before the Amazon call, so later loads skip Amazon even if this bid
                // fails.
                isFirstAmazon = false
                amazonStandardLoad?.loadAdStandardAmazon()
            } else {
                adView?.loadAd()
            }
        } else {
            logger.verbose("AppLovin Max not inicialized")
        }

    }

    /**
     * The listener is detached first so the destroyed view no longer reports to this instance,
     * then the view is removed from its parent; adView itself is not set to null.
     */
    override fun selfDestroy() {
        logger.verbose("selfDestroy")
        adView?.setListener(null)
        adView?.destroy()
        (adView?.parent as ViewGroup?)?.removeView(adView)
    }

    /**
     * Clears the ready flag after destroying the view. If the single Amazon bid has not been made
     * yet, it is requested and its callback loads adView; otherwise a fresh view of the configured
     * kind is built and loaded.
     */
    override fun reset() {
        logger.verbose("reset")
        selfDestroy()
        isAdReady = false
        if (needsToRequestAmazonAd()) {
            isFirstAmazon = false
            amazonStandardLoad?.loadAdStandardAmazon()
        } else {
            adView?.loadAd()

            if (isAdaptiveBanner) {
                createAd(definedTagMax, AdTypeManager.instance?.activity!!, this)
            } else {
                createBannerAd(definedTagMax, AdTypeManager.instance?.activity!!, this)
            }

            if (adView != null) {
                adView?.loadAd()
            } else {
                logger.verbose("adview Null")
            }
        }
    }

    /**
     * Runs per paid impression. It forwards the USD revenue, reports the ad as opened, sends the
     * revenue to TrackAdRevenue only when the Firebase flag is set, and passes revenue, network,
     * unit and placement to the viewer listener. With a null ad, that last call receives the text
     * "null" for each string, because toString on a null value gives that.
     */
    override fun onAdRevenuePaid(ad: MaxAd?) {
        logger.verbose("Info revenue in onAdRevenuePaid ${ad?.revenue}")

        ad?.let { revenueListener?.requestRevenueUsd(it.revenue) }
        adViewerListener?.onNetworkAdOpened(this)
        if (isFirebaseAdImpression) {
            TrackAdRevenue.sendTrackerRevenue(ad, "Standard", isFirebaseAdImpression)
        } else {
            logger.verbose("Firebase Ad Impression AeConfig is - $isFirebaseAdImpression - Standard")
        }

        adViewerListener?.trackAdRevenue(
                ad?.revenue, ad?.networkName.toString(), ad?.adUnitId.toString(),
                ad?.networkPlacement.toString()
        )

    }

    /**
     * Marks the ad ready before notifying the loader listener, so isLoaded is already true when
     * onNetworkFinishLoadAd runs; revenue and network name are passed on only when present.
     */
    override fun onAdLoaded(ad: MaxAd?) {
        logger.verbose(LOG_LOADED)
        isAdReady = true
        logger.verbose("Info revenue load ad ${ad?.revenue}")
        if (ad?.revenue != null) {
            revenueListener?.requestRevenueUsd(ad.revenue)
        }

        if (ad?.networkName != null) {
            revenueListener?.requestNetworkName(ad.networkName.toString())
        }

        logger.verbose(
                "[DBG][STD][APPLOVIN] didLoadAd " +
                        " [adUnitIdentifier:${ad?.adUnitId}]" +
                        " [networkName:${ad?.networkName}] " +
                        " [networkPlacement:${ad?.networkPlacement}]" +
                        " [creativeId: ${ad?.creativeId}]"
        )
        adLoaderListener?.onNetworkFinishLoadAd(this)
        placementShown = ad?.networkPlacement
        logger.verbose("height: ${ad?.size?.height} , width: ${ad?.size?.width}")
    }


    /**
     * The view stays GONE from each load until this callback makes it visible.
     */
    override fun onAdDisplayed(maxAd: MaxAd?) {
        logger.verbose("onBannerDisplayed")
        logger.verbose("onBannerShown")
        adView?.visibility = View.VISIBLE
    }

    override fun onAdHidden(ad: MaxAd?) {
    }

    /**
     * A click is reported as an open, a click and a close, in that order, at once.
     */
    override fun onAdClicked(ad: MaxAd?) {
        logger.verbose(LOG_CLICK)
        adViewerListener?.onNetworkAdOpened(this)
        adViewerListener?.onNetworkAdClicked(this)
        adViewerListener?.onNetworkAdClosed(this)
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        logger.verbose(LOG_FAIL, "Load error [errorCode = ${error?.code}] , " +
                " [message = ${error?.message}]")
        // Reset runs only when the view is missing, or is detached and never loaded while the
        // activity has an ad_container for the new view; without one the new view would fail the
        // same way. Reset starts a new load, so the failure is still reported below while a retry
        // is already in flight.
        val activity = AdTypeManager.instance?.activity
        val hasAdContainer = activity?.findViewById<View>(
                activity.resources.getIdentifier("ad_container", "id", activity.packageName)) != null
        if (adView == null || (adView?.parent == null && isAdReady == false && hasAdContainer)) reset()

        adLoaderListener?.onNetworkFailedLoadAd(this, toAdRequestError(error?.code!!))
    }

    /**
     * Uses the same rebuild rule as a load failure but without the ad_container check, and is
     * reported to the loader listener as a failed load.
     */
    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        logger.verbose(LOG_FAIL, "Load error [errorCode = ${error?.code}]  , " +
                " [message = ${error?.message}]")
        if (adView == null || (adView?.parent == null && isAdReady == false)) reset()

        adLoaderListener?.onNetworkFailedLoadAd(this, toAdRequestError(error?.code!!))
    }

    override fun onAdExpanded(ad: MaxAd?) {
    }

    override fun onAdCollapsed(ad: MaxAd?) {
    }

    /**
     * True only while isFirstAmazon is still set, an AMAZON tag exists and the Amazon loader was
     * built. Amazon initialization only affects the log line, not the result.
     */
    private fun needsToRequestAmazonAd(): Boolean {
        val isAmazonInitialized: Boolean = NetworkAdProviderManager.isInitializationAmazon()
        if (!isAmazonInitialized && !definedTagAmazon.isNullOrEmpty()) {
            logger.debug("[STD][AMZN] Will NOT request Amazon because it is NOT initialized")
        }

        return (isFirstAmazon
                && !definedTagAmazon.isNullOrEmpty()
                && amazonStandardLoad != null)
    }

    /**
     * MAX NO_FILL, and a code equal to the ordinal of Amazon's NO_FILL error code, both become
     * NO_FILL. SDK_DISABLED becomes OTHER with a not-initialized message. Any other code becomes
     * OTHER carrying just the number, e.g. a code of 123 gives "Error code: 123".
     */
    private fun toAdRequestError(errorCode: Int): NetworkAdRequestError {
        if (errorCode == MaxErrorCode.NO_FILL) {
            return NetworkAdRequestError(NO_FILL, NO_FILL.toString())
        } else if (errorCode == AdError.ErrorCode.NO_FILL.ordinal) {
            return NetworkAdRequestError(NO_FILL, NO_FILL.toString())
        } else if (errorCode == AppLovinErrorCodes.SDK_DISABLED) {
            return NetworkAdRequestError(OTHER, "Error code: $errorCode , " +
                    "message:AppLovinSDK not initialized")
        } else {
            return NetworkAdRequestError(OTHER, "Error code: $errorCode")
        }
    }

    /**
     * Rotations of 0 and 180 give portrait (1), and 90 and 270 give landscape (2). Any other value
     * leaves mOrientation unchanged, and the return in each branch only ends the when.
     */
    private fun getCurrentOrientation() {
        val windowManager: WindowManager = AdTypeManager.instance?.activity!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display: Display = windowManager.defaultDisplay
        when (display.rotation) {
            Surface.ROTATION_0 -> {
                mOrientation = ORIENTATION_PORTRAIT
                return
            }
            Surface.ROTATION_90 -> {
                mOrientation = ORIENTATION_LANDSCAPE
                return
            }
            Surface.ROTATION_180 -> {
                mOrientation = ORIENTATION_PORTRAIT
                return
            }
            Surface.ROTATION_270 -> {
                mOrientation = ORIENTATION_LANDSCAPE
                return
            }
        }
    }


    /**
     * Moves the current view into containerView, first removing it from any previous parent, since
     * Android's addView throws for a child that already has a parent.
     */
    fun setUpdateView(containerView: ViewGroup) {
        if (adView?.parent != null) {
            adView?.parent.let { (it as ViewGroup?)?.removeView(adView) }
        }
        containerView.addView(adView)
    }
}

/*
 * Wraps an AppLovin MAX interstitial as a network ad for the ad loader. The first MAX request can
 * be preceded by an Amazon bid, whose response or error is attached to the MAX ad as a local extra
 * parameter. Construction splits the defined tag into zone, AppLovin and Amazon parts and builds
 * the MaxInterstitialAd with this object as both its ad and revenue listener. It also prepares the
 * Amazon loader when an Amazon tag is present. MAX callbacks go to the loader listener for load
 * results and to the viewer listener for opens, closes, clicks, errors and revenue. Failed loads
 * reschedule themselves with capped exponential backoff, and reset destroys the MAX ad and
 * recreates it from the current activity.
 */
package com.lormeren.smartads.adtype.fullscreen.interstitial.network

import android.app.Activity
import android.os.Handler
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdResponse
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxErrorCode
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinErrorCodes
import com.applovin.sdk.AppLovinSdk
import com.lormeren.smartads.adloader.RevenueListener
import com.lormeren.smartads.adtype.AdTypeManager
import com.lormeren.smartads.adtype.AmazonLoadAd
import com.lormeren.smartads.adtype.fullscreen.interstitial.network.amazon.AmazonInterstitialNetworkAd
import com.lormeren.smartads.analytics.TrackAdRevenue
import com.lormeren.smartads.entity.AdTypeModel
import com.lormeren.smartads.entity.NetworkModel
import com.lormeren.smartads.helper.URLHelper
import com.lormeren.smartads.log.NetworkAdLogger
import com.lormeren.smartads.networkAd.NetworkAd
import com.lormeren.smartads.networkAd.NetworkAdPresentationError
import com.lormeren.smartads.networkAd.NetworkAdProviderManager
import com.lormeren.smartads.networkAd.NetworkAdRequestError
import com.lormeren.smartads.networkAd.NetworkAdViewerListener
import java.io.UnsupportedEncodingException
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

/**
 * Every MAX ad and revenue callback for the interstitial it creates arrives on this instance,
 * because createAd registers it for both.
 */
class AppLovinMaxInterstitialNetworkAd(
    level: Int,
    adUnitId: String,
    viewerListener: NetworkAdViewerListener,
    revenueListener: RevenueListener,
    placementName: String?
) : AbstractInterstitialNetworkAd(level, adUnitId, NetworkModel.APPLOVIN, viewerListener, placementName, revenueListener),
    MaxAdListener, MaxAdRevenueListener {

    private val logger = NetworkAdLogger(
        javaClass.simpleName,
        AdTypeModel.INTERSTITIAL.logValue, this
    )
    /**
     * Only onAdLoaded assigns this, and nothing here clears it, so isLoaded also needs the MAX
     * ad's isReady to tell whether a shown ad was consumed.
     */
    private var maxAd: MaxAd? = null
    private var amazonInterstitialNetworkAd: AmazonInterstitialNetworkAd? = null
    /**
     * Cleared on the first load routed through Amazon, so only that first load requests an Amazon
     * bid and later loads go straight to MAX.
     */
    private var isFirstAmazon = true
    /**
     * A Double so it feeds pow and min directly; onAdLoaded sets it back to 0 so backoff restarts
     * after any success.
     */
    private var retryAttempt = 0.0
    private var zoneId: String? = null
    private var definedTagAmazon: String? = null
    private var definedAppLovinTag: String? = null
    /**
     * Read once at construction; onAdRevenuePaid uses it to decide whether revenue is also sent
     * through TrackAdRevenue.
     */
    private var isFirebaseAdImpression = AdTypeManager.FIREBASE_AD_IMPRESSION
    private var interstitialAd: MaxInterstitialAd?

    init {
        logger.verbose("Creating AppLovinMaxInterstitialNetworkAd")
        try {
            // The tag is read as a query string, e.g. "APPLOVIN=a&AMAZON=b" gives an AppLovin
            // value of a and an Amazon value of b; if decoding throws, any key not yet read stays
            // null.
            zoneId = URLHelper.decodeQueryString(definedTag)["zone"]
            definedAppLovinTag = URLHelper.decodeQueryString(definedTag)["APPLOVIN"]
            definedTagAmazon = URLHelper.decodeQueryString(definedTag)["AMAZON"]
        } catch (e: UnsupportedEncodingException) {
            logger.error("Could not decode 'zone' correctly: $definedTag")
        }
        // With no APPLOVIN key, the whole defined tag is used as the MAX ad unit id.
        definedAppLovinTag = definedAppLovinTag ?: definedTag
        // Must run after the tag is resolved because createAd reads definedAppLovinTag; the !!
        // throws NullPointerException if no manager or activity exists at construction.
        interstitialAd = createAd(AdTypeManager.instance?.activity!!, this)

        // Without a non-empty Amazon value no Amazon loader exists, so needsToRequestAmazonAd
        // stays false and every load goes directly to MAX.
        if (definedTagAmazon?.isNotEmpty() == true) {
            initAdLoadAmazon()
        }
    }

    override fun isLoaded(): Boolean {
        return maxAd != null && interstitialAd!!.isReady
    }

    override fun loadAd() {
        logger.verbose(LOG_LOAD)
        // Returns without notifying the loader listener, so the caller gets neither a success nor
        // a failure callback in this case.
        if (!AppLovinSdk.getInstance(AdTypeManager.instance?.activity!!).isInitialized) {
            logger.verbose("AppLovin Max not inicialized")
            return
        }
        // On the Amazon path MAX is not loaded here; both Amazon callbacks in initAdLoadAmazon
        // start the MAX load once the bid finishes.
        if (needsToRequestAmazonAd()) {
            isFirstAmazon = false
            amazonInterstitialNetworkAd?.loadAdInterstitialAmazon()
        } else {
            interstitialAd?.loadAd()
        }
    }

    /**
     * Both a missing ad and an ad that is not ready are reported as AD_EXPIRED through the viewer
     * listener instead of throwing.
     */
    override fun presentAd() {
        interstitialAd?.let {
            if (it.isReady) {
                logger.verbose(LOG_PRESENT)
                it.showAd()
            } else {
                logger.verbose("AppLovinMax currentAd is null")
                adViewerListener?.onNetworkAdError(this, NetworkAdPresentationError(
                    NetworkAdPresentationError.NetworkAdPresentationErrorType.AD_EXPIRED,
                    "AppLovinMax currentAd is null"))
            }
        } ?: run {
            logger.verbose("AppLovinMax currentAd is null")
            adViewerListener?.onNetworkAdError(this, NetworkAdPresentationError(
                NetworkAdPresentationError.NetworkAdPresentationErrorType.AD_EXPIRED,
                "AppLovin currentAd is null"))
        }
    }

    override fun reset() {
        logger.verbose("reset")
        selfDestroy()
        // With no current activity the recreation is skipped, and interstitialAd still holds the
        // destroyed instance.
        AdTypeManager.instance?.activity?.let { interstitialAd = createAd(it, this) }
    }

    override fun selfDestroy() {
        logger.verbose("selfDestroy")
        interstitialAd?.setListener(null)
        interstitialAd?.destroy()
    }

    /**
     * Revenue goes to the revenue listener, optionally to TrackAdRevenue, and always to the viewer
     * listener.
     */
    override fun onAdRevenuePaid(ad: MaxAd?) {
        logger.verbose("onAdRevenuePaid ${ad?.revenue}")
        ad?.let { revenueListener?.requestRevenueUsd(it.revenue) }
        if (isFirebaseAdImpression) {
            TrackAdRevenue.sendTrackerRevenue(ad, "Interstitial", isFirebaseAdImpression)
        } else {
            logger.verbose("Firebase Ad Impression AeConfig is - false - Interstitial")
        }

        // For a null ad these toString calls on nullable values yield the text "null" rather than
        // throwing.
        adViewerListener?.trackAdRevenue(ad?.revenue, ad?.networkName.toString(), ad?.adUnitId.toString(), ad?.networkPlacement.toString())
    }

    /**
     * A null ad is ignored, and the loader listener is not told the load finished.
     */
    override fun onAdLoaded(ad: MaxAd?) {
        ad?.let {
            logger.verbose(LOG_LOADED)
            logger.verbose("onAdRevenuePaid ${ad.revenue}")
            logger.verbose("[DBG][INT][APPLOVIN] didLoadAd  [adUnitIdentifier:${it.adUnitId}] [networkName:${it.networkName}]  [networkPlacement:${it.networkPlacement}] [creativeId: ${it.creativeId}] ")
            revenueListener?.requestRevenueUsd(it.revenue)
            if (it.networkName != null) {
                revenueListener?.requestNetworkName(it.networkName.toString())
            }
            maxAd = it
            retryAttempt = 0.0
            adLoaderListener?.onNetworkFinishLoadAd(this)
        }
    }

    override fun onAdDisplayed(ad: MaxAd?) {
        logger.verbose(LOG_SHOWN)
        adViewerListener?.onNetworkAdOpened(this)
    }

    override fun onAdHidden(ad: MaxAd?) {
        logger.verbose(LOG_CLOSE)
        adViewerListener?.onNetworkAdClosed(this)
    }

    override fun onAdClicked(ad: MaxAd?) {
        logger.verbose(LOG_CLICK)
        adViewerListener?.onNetworkAdClicked(this)
    }

    /**
     * The failure is reported before the retry is scheduled, and the retry calls MAX loadAd
     * directly, skipping loadAd's SDK check and Amazon step.
     */
    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        logger.verbose(LOG_FAIL, "Load error [code = ${error?.code}] , [message = ${error?.message}]")
        adLoaderListener?.onNetworkFailedLoadAd(this, toAdRequestError(error?.code))
        // Retry with exponential backoff, capped at 2^6 seconds
        retryAttempt++
        val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(min(6.0, retryAttempt)).toLong())

        // Retry delay is 2^min(6, retryAttempt) seconds: the first failure since the last load waits
        // 2 s, the third 8 s, and the sixth and every later one 64 s.
        Handler().postDelayed({ interstitialAd?.loadAd() }, delayMillis)
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        logger.verbose(LOG_FAIL, "Load error [code = ${error?.code}]  , [message = ${error?.message}\"")
        // A display failure is reported to the viewer, starts a fresh load and is then reported as
        // a load failure.
        adViewerListener?.onNetworkAdError(this, NetworkAdPresentationError(
            NetworkAdPresentationError.NetworkAdPresentationErrorType.OTHER,
            "Display error code: ${error?.code}"))
        interstitialAd?.loadAd()
        // The display error code is mapped by toAdRequestError exactly as a load error code would
        // be.
        adLoaderListener?.onNetworkFailedLoadAd(this, toAdRequestError(error?.code))
    }

    /**
     * The listener is a parameter, but the revenue listener is always this instance.
     */
    private fun createAd(activity: Activity, listener: MaxAdListener): MaxInterstitialAd {
        val ad = MaxInterstitialAd(definedAppLovinTag, activity)
        ad.setListener(listener)
        ad.setRevenueListener(this)
        return ad
    }

    /**
     * Each outcome stores its result under its own local extra key and then loads MAX, so a failed
     * Amazon bid still leads to a MAX request.
     */
    private fun initAdLoadAmazon() {
        amazonInterstitialNetworkAd = AmazonInterstitialNetworkAd()
        amazonInterstitialNetworkAd?.init(definedTagAmazon, object : AmazonLoadAd {
            override fun onCodeError(adError: AdError) {
                interstitialAd?.setLocalExtraParameter("amazon_ad_error", adError)
                interstitialAd?.loadAd()
            }

            override fun onAmazonLoadAd(adResponse: DTBAdResponse) {
                interstitialAd?.setLocalExtraParameter("amazon_ad_response", adResponse)
                interstitialAd?.loadAd()
            }
        })
    }

    /**
     * The debug log has no effect on the result; the decision rests only on the first-load flag, a
     * non-empty Amazon tag and an existing Amazon loader.
     */
    private fun needsToRequestAmazonAd(): Boolean {
        if (!NetworkAdProviderManager.isInitializationAmazon() && !definedTagAmazon.isNullOrEmpty()) {
            logger.debug("[STD][AMZN] Will NOT request Amazon because it is NOT initialized")
        }
        return isFirstAmazon && !definedTagAmazon.isNullOrEmpty() && amazonInterstitialNetworkAd != null
    }

    /**
     * Checks run in order and the first match wins: MAX NO_FILL, then a code equal to the ordinal
     * of Amazon's NO_FILL, then SDK_DISABLED. A null code falls through to OTHER with the message
     * "Error code: null".
     */
    private fun toAdRequestError(errorCode: Int?): NetworkAdRequestError {
        if (errorCode == MaxErrorCode.NO_FILL) {
            return NetworkAdRequestError(
                NetworkAdRequestError.NetworkAdRequestErrorType.NO_FILL,
                "NO_FILL"
            )
        } else if (errorCode == AdError.ErrorCode.NO_FILL.ordinal) {
            return NetworkAdRequestError(
                NetworkAdRequestError.NetworkAdRequestErrorType.NO_FILL,
                NetworkAdRequestError.NetworkAdRequestErrorType.NO_FILL.toString()
            )
        } else if (errorCode == AppLovinErrorCodes.SDK_DISABLED) {
            return NetworkAdRequestError(
                NetworkAdRequestError.NetworkAdRequestErrorType.OTHER,
                "Error code: $errorCode , message:AppLovinSDK not initialized"
            )
        }
        return NetworkAdRequestError(
            NetworkAdRequestError.NetworkAdRequestErrorType.OTHER,
            "Error code: $errorCode"
        )
    }

    /**
     * Reports true regardless of SDK state; loadAd checks AppLovin SDK initialization on its own.
     */
    override fun isInitialized(): Boolean {
        return true
    }
}

/*
 * Wraps an AppLovin MAX rewarded ad as a NetworkAd that the loader and the rewarded presenter
 * drive. Construction picks the MAX ad unit tag, and loadAdRewarded binds a MAX rewarded instance
 * for that tag to this object as its listener. MAX callbacks then move the state along: onAdLoaded
 * stores the ad and notifies the loader and the viewer, and onUserRewarded sets a flag that
 * onAdHidden reads to choose between reward and close before starting the next load. Load and
 * display failures share retryAttempt, which spaces reloads with exponential backoff and is reset
 * by a successful load.
 */
package com.lormeren.smartads.adtype.fullscreen.rewarded.network

import android.app.Activity
import android.os.Handler
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxErrorCode
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinErrorCodes
import com.applovin.sdk.AppLovinSdk
import com.lormeren.smartads.adloader.RevenueListener
import com.lormeren.smartads.adtype.AdTypeManager
import com.lormeren.smartads.adtype.fullscreen.rewarded.presenter.RewardNetworkAdViewerListener
import com.lormeren.smartads.analytics.TrackAdRevenue
import com.lormeren.smartads.entity.AdTypeModel
import com.lormeren.smartads.entity.NetworkModel
import com.lormeren.smartads.helper.URLHelper
import com.lormeren.smartads.log.NetworkAdLogger
import com.lormeren.smartads.networkAd.NetworkAd
import com.lormeren.smartads.networkAd.NetworkAdLoaderListener
import com.lormeren.smartads.networkAd.NetworkAdPresentationError
import com.lormeren.smartads.networkAd.NetworkAdRequestError
import java.io.UnsupportedEncodingException
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

/**
 * Implements both MAX listener interfaces, so one object receives load, display and reward events
 * as well as revenue events from the bound instance.
 */
class AppLovinMaxRewardedVideoNetworkAd(
        level:Int,
        adUnitId: String,
        val rewardedViewerListener: RewardNetworkAdViewerListener,
        val revenueAdListener: RevenueListener,
        placementName: String = ""
) : AbstractRewardedVideoNetworkAd(level, adUnitId, NetworkModel.APPLOVIN, rewardedViewerListener,placementName, revenueAdListener),
    MaxRewardedAdListener,MaxAdRevenueListener {

    private val logger = NetworkAdLogger(javaClass.simpleName,AdTypeModel.REWARDED.logValue, this)
    /**
     * Read once when the object is built; onAdRevenuePaid uses it to decide whether revenue also
     * goes to TrackAdRevenue.
     */
    private var isFirebaseAdImpression = AdTypeManager.FIREBASE_AD_IMPRESSION

    // AppLovinMax Ad Instance
  private var adRewarded: MaxRewardedAd? = null
    /**
     * Set only in onUserRewarded and cleared in presentAd and onAdHidden, so a reward from one
     * showing cannot carry over to the next.
     */
    private var hasVideoPlayed: Boolean = false
    private var zoneId:String? = null
    //AppLovinTag used to load the new ad
    private var definedTagMax: String
    /**
     * Non-null only after onAdLoaded, until selfDestroy or the load-failure path with no instance
     * clears it.
     */
    private var maxAd: MaxAd? = null
    private var adRevenueUsd: Double = 0.0 //double Ad Revenue in Usd
    /**
     * Kept as a Double so it can go straight into pow; onAdLoaded sets it back to 0.
     */
    private var retryAttempt = 0.0

    /**
     * Runs after the superclass constructor, so definedTag is already set.
     */
    init {
        logger.verbose("Creating AppLovinMaxRewardedVideoNetworkAd")
        try {
            //try to get a zoneId from params encoded in url
            val decoded = URLHelper.decodeQueryString(definedTag)
            // If the decoded map has no "zone" entry, zoneId stays null; if decoding throws, it
            // also stays null and definedTag is used below.
            zoneId = decoded["zone"]
        } catch (exception: UnsupportedEncodingException) {
            logger.error("Could not decode 'zone' correctly: $definedTag")
        }

        //If dont have zoneId use the defined tag
        definedTagMax = zoneId ?: definedTag
    }

    //Check if the new Ad is loaded and not yet shown
    override fun isLoaded(): Boolean {
        // Both checks are needed: maxAd comes from this object's callback, while isReady reflects
        // MAX's own state.
        return maxAd != null && adRewarded?.isReady == true
    }

    //Load the rewarded ad only if the AppLovin SDK is initialized
    override fun loadAd() {
        logger.verbose("loadAd")
        // The !! throws if AdTypeManager has no instance or no activity, so the safe call on the
        // next lines cannot guard against that.
        val appLovin = AppLovinSdk.getInstance(AdTypeManager.instance?.activity!!)
        // When the SDK is not initialized, nothing loads and no loader callback fires.
        if (appLovin.isInitialized) {
            AdTypeManager.instance?.activity?.let { loadAdRewarded(it) }
        } else {
            logger.verbose("AppLovin Max not inicialized")
        }
    }

    /**
     * Present current ad.
     */
    override fun presentAd() {
        if (adRewarded != null && adRewarded?.isReady == true) {
            logger.verbose("presentAd")
            hasVideoPlayed = false

            adRewarded?.showAd(placementName)

        } else {

            logger.verbose("AppLovinMax currentAd is null")
            // Reported as AD_EXPIRED whether the instance is missing or just not ready.
            adViewerListener?.onNetworkAdError(
                this, NetworkAdPresentationError(
                    NetworkAdPresentationError.NetworkAdPresentationErrorType.AD_EXPIRED,
                    "AppLovinMax currentAd is null"
                )
            )
        }
    }

    override fun pause() {
        logger.verbose("pause")
    }
    /**
     * Always true; readiness is judged by isLoaded instead.
     */
    override fun isInitialized(): Boolean {
        return true
    }

    override fun resume() {
        logger.verbose("resume")
    }

    //Drops the current ad references, and the shared ad instance stops calling back this object
    override fun selfDestroy() {
        logger.verbose("selfDestroy")
        // The listener is detached before the reference is dropped.
        adRewarded?.setListener(null)
        maxAd =null
        adRewarded = null
    }

    //Drops the current ad and loads a new one
    override fun reset() {
        // The old binding is removed first, so the fresh instance is the only one still calling
        // back.
        selfDestroy()
        logger.verbose("reset")
        loadAdRewarded(AdTypeManager.instance?.activity!!)
    }

    /* Applovin Listener
 ***********************************************************************/
    override fun onAdRevenuePaid(ad: MaxAd?) {
       logger.verbose("onAdRevenuePaid ${ad?.revenue}")

        // With a null ad, the previous revenue value is reported again, and the names become the
        // string "null" through toString.
        if (ad != null) {
            adRevenueUsd = ad.revenue
        }


        rewardedViewerListener.trackAdRevenue(adRevenueUsd,ad?.networkName.toString(),
                ad?.adUnitId.toString(),ad?.networkPlacement.toString()
            )


        if (isFirebaseAdImpression) {
            TrackAdRevenue.sendTrackerRevenue(ad, "rewarded", isFirebaseAdImpression)
        } else {
            logger.verbose("Firebase Ad Impression AeConfig is - false - rewarded")
        }
    }

    /**
     * A null ad is ignored: no listener is notified and no retry is scheduled.
     */
    override fun onAdLoaded(ad: MaxAd?) {
        if (ad != null) {
            logger.verbose("onAdLoaded")

            logger.verbose(
                "[DBG][RWD][APPLOVIN] didLoadAd  [adUnitIdentifier:" + ad.adUnitId + "]" +
                        " [networkName:" + ad.networkName + "]" + "  [networkPlacement:" + ad.networkPlacement + "]" +
                        " [creativeId: " + ad.creativeId + "]"
            )

            logger.verbose("onAdRevenuePaid ${ad.revenue}")
            revenueListener?.requestNetworkName(ad.networkName.toString())

            revenueListener?.requestRevenueUsd(ad.revenue)
            retryAttempt = 0.0
            // The loader is notified before maxAd is stored, so isLoaded still returns false
            // during onNetworkFinishLoadAd.
            this.adLoaderListener?.onNetworkFinishLoadAd(this)
            maxAd = ad
            rewardedViewerListener.setReadyNetworkAd(this)

        }
    }

    override fun onAdDisplayed(ad: MaxAd?) {
        logger.verbose("onAdOpened")
        adViewerListener?.onNetworkAdOpened(this)
    }

    override fun onAdHidden(ad: MaxAd?) {
        logger.verbose("onAdClosed")
        // The reward is decided only at close time, and it is sent with a null reward and an
        // amount of 0.
        if (hasVideoPlayed) {
            adViewerListener?.onNetworkAdRewarded(this, null, 0)
        } else {
            adViewerListener?.onNetworkAdClosed(this)
        }
        hasVideoPlayed = false


        // The next ad is loaded after every close; with no instance, a new one is bound through
        // the activity.
        if (adRewarded === null) {
           loadAdRewarded(AdTypeManager.instance?.activity!!)
        } else {

            adRewarded?.loadAd()
        }
    }

    override fun onAdClicked(ad: MaxAd?) {
        logger.verbose(LOG_CLICK)

        adViewerListener?.onNetworkAdClicked(this)
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        logger.verbose("onAdFailedToLoad - [Error code = ${error?.code}] [ErrorMsg = ${error?.message}]")
        try {
            adLoaderListener?.onNetworkFailedLoadAd(
                this,
                toAdRequestError(error?.code)
            )
            retryAttempt++
            // exponential backoff, capped at 2^6 seconds
            val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(min(6.0, retryAttempt)).toLong())
            if (adRewarded != null) {
                // Handler() uses the calling thread's looper; the lambda reads adRewarded again,
                // so nothing loads if selfDestroy ran in the meantime.
                Handler().postDelayed({
                    adRewarded?.loadAd()
                    logger.error(" Tentando pegar um ad apos onAdFailedToLoad loadAd")
                }, delayMillis)
            } else {
                logger.error("Tentando pegar um ad apos, view destruida , onAdFailedToLoad loadAd")
                // With no instance, the ad references are dropped and a new one is loaded at once,
                // without backoff.
                maxAd =null
                adRewarded = null
                loadAdRewarded(AdTypeManager.instance?.activity!!)
            }
        } catch (e: Exception) {
            // Any exception, such as a missing activity, is only logged, and no further retry is
            // scheduled from here.
            logger.error("Error handling onAdFailedToLoad - [errorMsg = ${e.message}]")
        }
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        try {
            // Display failures are reported to the viewer, then through the load-failure path. They
            // share retryAttempt with load failures, so both lengthen the same backoff.
            adViewerListener?.onNetworkAdError(
                this, NetworkAdPresentationError(
                    NetworkAdPresentationError.NetworkAdPresentationErrorType.OTHER,
                    "Display error code: ${error?.code}"
                )
            )
            adLoaderListener?.onNetworkFailedLoadAd(
                this,
                toAdRequestError(error?.code)
            )
            retryAttempt++
            val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(min(6.0, retryAttempt)).toLong())
            if (adRewarded != null) {
                Handler().postDelayed({
                    adRewarded?.loadAd()
                }, delayMillis)
                logger.error("Error handling onAdFailedToLoad loadAd")
            } else {
                logger.error("Error handling onAdFailedToLoad adRewarded no instance")

                // With no instance, a new one is bound at once, without delay.
                loadAdRewarded(AdTypeManager.instance?.activity!!)
            }
        } catch (e: Exception) {
            logger.error("Error handling onAdFailedToLoad - [errorMsg = ${e.message}]")
        }
    }

    override fun onRewardedVideoStarted(ad: MaxAd?) {

        // Logging only; the reward depends solely on onUserRewarded.
        logger.verbose(LOG_SHOWN)

    }

    override fun onRewardedVideoCompleted(ad: MaxAd?) {
        logger.verbose("onRewardedVideoCompleted")
    }

    /**
     * This callback is the only place that marks the showing as rewarded.
     */
    override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
        logger.verbose("onUserRewarded")
        hasVideoPlayed = true
    }
/**
 * Función para iniciar ad rewarded applovin want  activity & definedTagMax
 * */
    private fun loadAdRewarded(activity: Activity) {
        // Each call replaces adRewarded with the instance MAX returns for definedTagMax and the
        // activity.
        adRewarded = MaxRewardedAd.getInstance(definedTagMax, activity)
        adRewarded?.loadAd()
        adRewarded?.setListener(this)
        adRewarded?.setRevenueListener(this)
    }

    private fun toAdRequestError(errorCode: Int?): NetworkAdRequestError {
        return when (errorCode) {
            // MaxErrorCode.NO_FILL is the only code mapped to NO_FILL. A null code falls to the last branch as
            // "Error code: null".
            MaxErrorCode.NO_FILL -> NetworkAdRequestError(NetworkAdRequestError.NetworkAdRequestErrorType.NO_FILL, "NO_FILL")
            // SDK_DISABLED keeps the OTHER type but gets a message naming the SDK.
            AppLovinErrorCodes.SDK_DISABLED ->NetworkAdRequestError(NetworkAdRequestError.NetworkAdRequestErrorType.OTHER, "Error code: $errorCode , message:AppLovinSDK not initialized")
            else -> NetworkAdRequestError(NetworkAdRequestError.NetworkAdRequestErrorType.OTHER, "Error code: $errorCode")
        }
    }

}

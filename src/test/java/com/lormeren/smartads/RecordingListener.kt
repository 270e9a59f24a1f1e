/*
 * Shared test helpers. One is a listener that records each game-facing event as a string in
 * arrival order. Another is a fully set-up Activity, and the last reads the messages logged under
 * the FirebaseAnalytics tag.
 */
package com.lormeren.smartads

import android.app.Activity
import com.lormeren.smartads.adtype.AdTypeListener
import com.lormeren.smartads.entity.AdTypeModel
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog

// Records the game-facing events as "loaded", "failed <message>", "opened" and so on.
class RecordingListener : AdTypeListener {
    val events = mutableListOf<String>()

    override fun onAdLoaded(adType: AdTypeModel) { events += "loaded" }
    override fun onAdFailed(adType: AdTypeModel, message: String) { events += "failed $message" }
    override fun onAdOpened(adType: AdTypeModel) { events += "opened" }
    override fun onAdClicked(adType: AdTypeModel) { events += "clicked" }
    override fun onAdClosed(adType: AdTypeModel) { events += "closed" }
    override fun onAdRewarded(adType: AdTypeModel) { events += "rewarded" }
}

fun startActivity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

/**
 * Returns each captured log message under that tag; tests search these strings for event names and
 * parameters such as ad_unit_name=int-unit.
 */
fun analyticsEvents(): List<String> = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }

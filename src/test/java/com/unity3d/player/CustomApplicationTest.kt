/*
 * Runs on Robolectric to check the app's start-up code: building an activity must register it with
 * AdTypeManager and initialize AppLovin and Amazon, and blocking the main thread must make the ANR
 * watchdog write a crash report under files/crash_reports.
 */
package com.unity3d.player

import android.app.Activity
import android.util.Base64
import com.applovin.sdk.AppLovinSdk
import com.lormeren.smartads.adtype.AdTypeManager
import com.lormeren.smartads.networkAd.NetworkAdProviderManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CustomApplicationTest {

    @Test
    fun startSetsUpSmartAdsForTheCurrentActivity() {
        // setup() takes the activity through create, start and resume, so lifecycle callbacks have
        // run before the checks.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        assertSame(activity, AdTypeManager.instance!!.activity)
        assertTrue(AppLovinSdk.getInstance(activity).isInitialized)
        assertTrue(NetworkAdProviderManager.isInitializationAmazon())
    }

    @Test
    fun anrWritesCrashReportWithKeyAndStackTrace() {
        val reports = File(RuntimeEnvironment.getApplication().filesDir, "crash_reports")
        // The 20-second deadline ends the poll, so a watchdog that never fires fails the assert
        // rather than hanging the test.
        val deadline = System.currentTimeMillis() + 20_000
        var report = ""
        // Sleeping here leaves the main looper busy, so the watchdog's tick is never handled.
        while (!report.contains("anrWritesCrashReportWithKeyAndStackTrace") && System.currentTimeMillis() < deadline) {
            Thread.sleep(500)
            // listFiles gives null while the folder is still missing, which reads here as an empty
            // report.
            report = reports.listFiles()?.firstOrNull()?.readText() ?: ""
        }

        assertTrue(report, report.contains("anrWritesCrashReportWithKeyAndStackTrace"))
        assertEquals(Base64.encodeToString(ByteArray(32), Base64.NO_WRAP), report.lines().first())
    }
}

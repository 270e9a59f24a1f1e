/*
 * Sets up the Android application: attachBaseContext installs MultiDex, then onCreate logs, calls
 * DexBridge.appClassOnCreateBefore and runs the static start-up method. That method creates the
 * AppEngine, registers it for activity lifecycle callbacks, configures an application key, hands
 * two plugins to the engine and starts an ANR watchdog that sends silent crash reports outside
 * debug builds.
 */
package com.unity3d.player;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.lormeren.analyticsbroker.AnalyticsBrokerPlugin;
import com.lormeren.appengine.AppEngine;
import com.lormeren.appengine.AppEngineApplication;
import com.lormeren.appengine.info.ApplicationInfo;
import com.lormeren.appengine.plugins.IPlugin;
import com.lormeren.appengine.plugins.RegisteredPlugins;
import com.lormeren.smartads.SmartAdsPlugin;
import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class CustomApplication extends AppEngineApplication {

    // Application start-up logic, invoked from onCreate after the SafeDK hooks.
    public static void safedk_CustomApplication_onCreate_a619c9af4a11fe6caa10fa3e47d0facc(final CustomApplication application) {
        // Creates the engine first; the following calls reach it through AppEngine.instance().
        AppEngine.create(application);
        application.registerActivityLifecycleCallbacks(AppEngine.instance());

        // Update the application key within your app
        ApplicationInfo.getInstance().configApplicationKey(new byte[32]);

        List<IPlugin> plugins = new ArrayList<>();

        plugins.add(new SmartAdsPlugin());
        plugins.add(new AnalyticsBrokerPlugin());

        // The plugin list reaches the engine wrapped in a RegisteredPlugins holder.
        RegisteredPlugins registeredPlugins = new RegisteredPlugins();
        registeredPlugins.setRegisteredPlugins(plugins);
        AppEngine.instance().setupWithPlugins(registeredPlugins);

        // setReportMainThreadOnly limits the ANRError to the main thread's stack.
        new ANRWatchDog()
                .setIgnoreDebugger(true)
                .setReportMainThreadOnly()
                .setANRListener(new ANRWatchDog.ANRListener() {
                    @Override
                    public void onAppNotResponding(ANRError error) {
                        // Debug builds drop the report, so only non-debug builds reach the crash
                        // reporter.
                        if (BuildConfig.DEBUG) {
                            return;
                        }
                        CustomCrashReport.sendSilentCrashReport(application, ApplicationInfo.getInstance().loadApplicationKey(), error);
                    }
                })
                .start();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate uses classes that may sit in secondary dex
        // files.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/unity3d/player/CustomApplication;->onCreate()V");
        // The DexBridge hook runs before any start-up logic.
        DexBridge.appClassOnCreateBefore(this);
        safedk_CustomApplication_onCreate_a619c9af4a11fe6caa10fa3e47d0facc(this);
    }
}

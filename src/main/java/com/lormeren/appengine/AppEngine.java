/*
 * Holds one process-wide engine that wraps the Application, runs each registered plugin's setup
 * with itself, and tracks the foreground activity through activity lifecycle callbacks. create
 * must run before instance() returns non-null, and plugins read getApplication or
 * getCurrentActivity from the engine they receive. The current activity is set on creation and on
 * each resume, and it is cleared only when that same activity is destroyed.
 */
package com.lormeren.appengine;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lormeren.appengine.plugins.IPlugin;
import com.lormeren.appengine.plugins.RegisteredPlugins;

public class AppEngine implements Application.ActivityLifecycleCallbacks {

    private static AppEngine instance;

    private final Application application;
    private Activity currentActivity;

    private AppEngine(Application application) {
        this.application = application;
    }

    public static void create(Application application) {
        instance = new AppEngine(application);
    }

    public static AppEngine instance() {
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setupWithPlugins(RegisteredPlugins registeredPlugins) {
        for (IPlugin plugin : registeredPlugins.getRegisteredPlugins()) {
            plugin.setup(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The activities are compared by identity, so destroying an older activity after a newer
        // one has resumed keeps the newer one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}

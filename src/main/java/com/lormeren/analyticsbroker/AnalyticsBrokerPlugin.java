/*
 * Routes analytics events to Firebase Analytics. setup stores the shared instance for the engine's
 * Application, and the static logEvent passes each event through to it, so setup must run before
 * any event is logged.
 */
package com.lormeren.analyticsbroker;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lormeren.appengine.AppEngine;
import com.lormeren.appengine.plugins.IPlugin;

public class AnalyticsBrokerPlugin implements IPlugin {

    private static FirebaseAnalytics firebaseAnalytics;

    @Override
    public void setup(AppEngine engine) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(engine.getApplication());
    }

    public static void logEvent(String name, Bundle params) {
        firebaseAnalytics.logEvent(name, params);
    }
}

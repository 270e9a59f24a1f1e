// Stand-in for the AppLovin SDK: keeps only whether it was initialized; no ad service is reached.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();
    private boolean initialized;

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public void initializeSdk() {
        // Sets the flag at once; the SDK initializes asynchronously and becomes initialized later.
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}

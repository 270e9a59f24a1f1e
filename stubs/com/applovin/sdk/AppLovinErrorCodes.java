// Stand-in for the AppLovin SDK's error codes.
package com.applovin.sdk;

public class AppLovinErrorCodes {
    public static final int SDK_DISABLED = -22;
}

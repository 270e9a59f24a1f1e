// Stand-in for AppLovin MAX's error codes.
package com.applovin.mediation;

public class MaxErrorCode {
    public static final int NO_FILL = 204;
}

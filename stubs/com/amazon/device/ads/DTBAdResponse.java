// Stand-in for Amazon APS's bid response.
package com.amazon.device.ads;

/**
 * Carries nothing here, while an APS response holds the winning bid's price points.
 */
public class DTBAdResponse {
}

// Stand-in for Amazon APS's bid error.
package com.amazon.device.ads;

public class AdError {
    /**
     * Only NO_FILL exists here; the APS enum has further codes such as NETWORK_ERROR.
     */
    public enum ErrorCode { NO_FILL }

    final ErrorCode code;
    final String message;

    public AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }
}

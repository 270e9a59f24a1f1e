/*
 * A show-time error, either an expired ad or another kind, with a readable message.
 */
package com.lormeren.smartads.networkAd

class NetworkAdPresentationError(val type: NetworkAdPresentationErrorType, val message: String) {
    enum class NetworkAdPresentationErrorType { AD_EXPIRED, OTHER }
}

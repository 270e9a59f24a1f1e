/*
 * A load-time error, either no fill or another kind, with a readable message.
 */
package com.lormeren.smartads.networkAd

class NetworkAdRequestError(val type: NetworkAdRequestErrorType, val message: String) {
    enum class NetworkAdRequestErrorType { NO_FILL, OTHER }
}

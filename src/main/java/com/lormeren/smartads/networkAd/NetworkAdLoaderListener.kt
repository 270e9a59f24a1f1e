/*
 * Hears whether a network ad's load succeeded, or failed with a request error.
 */
package com.lormeren.smartads.networkAd

interface NetworkAdLoaderListener {
    fun onNetworkFinishLoadAd(networkAd: NetworkAd)
    fun onNetworkFailedLoadAd(networkAd: NetworkAd, error: NetworkAdRequestError)
}

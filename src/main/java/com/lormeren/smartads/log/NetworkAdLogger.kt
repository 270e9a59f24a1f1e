/*
 * Writes Android log lines for one network ad, each prefixed with the ad type, network and level.
 * With adType "INT", network APPLOVIN and level 0, the prefix is "[INT][APPLOVIN][0]". The prefix
 * is rebuilt on every call.
 */
package com.lormeren.smartads.log

import android.util.Log
import com.lormeren.smartads.networkAd.NetworkAd

class NetworkAdLogger(private val tag: String, private val adType: String, private val networkAd: NetworkAd) {

    private fun prefix() = "[$adType][${networkAd.network}][${networkAd.level}]"

    fun verbose(message: String) {
        Log.v(tag, "${prefix()} $message")
    }

    fun verbose(event: String, message: String) {
        Log.v(tag, "${prefix()} $event: $message")
    }

    fun debug(message: String) {
        Log.d(tag, "${prefix()} $message")
    }

    fun error(message: String) {
        Log.e(tag, "${prefix()} $message")
    }
}

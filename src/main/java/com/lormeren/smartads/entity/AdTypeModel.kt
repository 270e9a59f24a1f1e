/*
 * Ad types, each with the short code that ad_revenue logs as ad_format.
 */
package com.lormeren.smartads.entity

enum class AdTypeModel(val logValue: String) {
    INTERSTITIAL("INT"),
    REWARDED("RWD"),
    STANDARD("STD")
}

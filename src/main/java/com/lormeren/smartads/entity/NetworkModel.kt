/*
 * The networks a network ad can be tagged with; APPLOVIN is the only value.
 */
package com.lormeren.smartads.entity

enum class NetworkModel {
    APPLOVIN
}

/*
 * Receives a loaded ad's revenue in USD and the name of the network that served it.
 */
package com.lormeren.smartads.adloader

interface RevenueListener {
    fun requestRevenueUsd(revenue: Double)
    fun requestNetworkName(networkName: String)
}

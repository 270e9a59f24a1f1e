/*
 * Defines the six events the game hears for an ad type. Each event carries the AdTypeModel, and
 * failures also carry a readable message.
 */
package com.lormeren.smartads.adtype

import com.lormeren.smartads.entity.AdTypeModel

// The game's (Unity's) listener for one ad type's events.
interface AdTypeListener {
    fun onAdLoaded(adType: AdTypeModel)
    fun onAdFailed(adType: AdTypeModel, message: String)
    fun onAdOpened(adType: AdTypeModel)
    fun onAdClicked(adType: AdTypeModel)
    fun onAdClosed(adType: AdTypeModel)
    fun onAdRewarded(adType: AdTypeModel)
}

package com.lormeren.smartads.adtype.standard.presenter.state

import com.lormeren.smartads.R
import com.lormeren.smartads.adtype.standard.presenter.StandardPresenter

/**
 * Provides the currently configured Banner height.
 *
 * The value is read from the resources of the [StandardPresenter]'s activity.
 */
internal class BannerHeightProvider(
    private val presenter: StandardPresenter,
) : () -> Int {
    override fun invoke(): Int {
        // Read on every call, so the height follows the presenter's current activity, in whole
        // pixels.
        val value = presenter.activity?.resources?.getDimensionPixelSize(R.dimen.banner_height)

        // Throws NullPointerException when the presenter has no activity.
        return value!!
    }
}

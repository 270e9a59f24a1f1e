/*
 * Game-facing banner over one AppLovin MAX banner network ad, reading the current activity through
 * the shared AdTypeManager. On construction it makes sure that activity has an ad_container view.
 * It then exposes the banner's height and on-screen rectangle, and can move the banner into
 * another container.
 */
package com.lormeren.smartads.adtype.standard.presenter

import android.app.Activity
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lormeren.smartads.R
import com.lormeren.smartads.adtype.AdTypeListener
import com.lormeren.smartads.adtype.AdTypeManager
import com.lormeren.smartads.adtype.AdTypePresenter
import com.lormeren.smartads.adtype.standard.network.AppLovinMaxStandardNetworkAd
import com.lormeren.smartads.adtype.standard.presenter.state.BannerHeightProvider
import com.lormeren.smartads.entity.AdTypeModel

class StandardPresenter(tag: String, listener: AdTypeListener) :
    AdTypePresenter(AdTypeModel.STANDARD, listener) {

    val activity: Activity?
        get() = AdTypeManager.instance?.activity

    init {
        // The banner is placed in the activity's ad_container: one without it gets it at the bottom.
        activity?.let {
            if (it.findViewById<View>(R.id.ad_container) == null) {
                it.addContentView(
                    it.layoutInflater.inflate(R.layout.ad_container, null),
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
                    )
                )
            }
        }
    }

    /**
     * Kotlin runs initializers in declaration order, so ad_container already exists when this
     * network ad is built after the init block.
     */
    internal override val networkAd = AppLovinMaxStandardNetworkAd(0, tag, this, this)
        .also { it.adLoaderListener = this }

    /**
     * Builds a BannerHeightProvider with this presenter and invokes it immediately.
     */
    fun getBannerHeight(): Int = BannerHeightProvider(this)()

    fun getSize(): RectF = networkAd.getSize()

    fun setUpdateView(containerView: ViewGroup) = networkAd.setUpdateView(containerView)
}

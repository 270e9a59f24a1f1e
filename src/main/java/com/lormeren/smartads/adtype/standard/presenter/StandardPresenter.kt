package com.lormeren.smartads.adtype.standard.presenter

import android.app.Activity
import com.lormeren.smartads.adtype.AdTypeManager

class StandardPresenter {
    val activity: Activity?
        get() = AdTypeManager.instance?.activity
}

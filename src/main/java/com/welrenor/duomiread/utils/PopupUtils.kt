/*
 * Holds an activity, a popup window, a current index and an array of strings; declares no methods.
 */
package com.welrenor.duomiread.utils

import android.app.Activity
import android.widget.PopupWindow

class PopupUtils(private val mActivity: Activity) {

    private var window: PopupWindow? = null
    private var currentItem: Int = 0
    private var mWheelViewData: Array<String>? = null

}

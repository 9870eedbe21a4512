/*
 * Sets, resets and reads screen brightness for the reading window.
 */
package com.welrenor.duomiread.utils

import android.app.Activity
import android.provider.Settings
import android.view.WindowManager

/**
 * 阅读页亮度：亮度值为 0-255，与系统设置同一刻度。
 */
object BrightnessUtils {

    /** 设置当前窗口的亮度 */
    fun setBrightness(activity: Activity, brightness: Int) {
        val lp = activity.window.attributes
        // Maps 0-255 onto the window's 0-1 scale. Values below 1 are raised to 1, so 0 gives 1/255
        // ≈ 0.004 instead of 0.
        lp.screenBrightness = Math.max(1, brightness) / 255f
        activity.window.attributes = lp
    }

    /** 窗口跟随系统亮度 */
    fun setDefaultBrightness(activity: Activity) {
        val lp = activity.window.attributes
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        activity.window.attributes = lp
    }

    /** 系统亮度 */
    fun getScreenBrightness(activity: Activity): Int {
        // Returns 125 when the system setting cannot be found.
        return Settings.System.getInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 125)
    }
}

/*
 * Window helpers for letting content draw behind a transparent status bar and for choosing dark or
 * light status bar icons.
 */
package com.zennorex.appbase.utils

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * 状态栏工具
 */
object StatusBarUtil {

    /**
     * 设置页面根布局是否为系统栏留出空间（已 setContentView 时有效）
     */
    fun setRootViewFitsSystemWindows(activity: Activity, fitSystemWindows: Boolean) {
        // Before setContentView the content frame has no child, so nothing changes.
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        if (content.childCount > 0) {
            content.getChildAt(0).fitsSystemWindows = fitSystemWindows
        }
    }

    /**
     * 透明状态栏，内容延伸到状态栏下
     */
    fun setTranslucentStatus(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }
        val window = activity.window
        // The translucent flag would lay a system scrim over the bar and override statusBarColor.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // This replaces all visibility flags, which clears a light status bar, so
        // setStatusBarDarkTheme has to be called afterwards.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // statusBarColor only takes effect while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * 状态栏文字图标深色（dark 为 true）或浅色，6.0 以下不支持返回 false
     */
    fun setStatusBarDarkTheme(activity: Activity, dark: Boolean): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false
        }
        val decorView = activity.window.decorView
        // The other flags are kept; only the light-status-bar bit is set or cleared.
        val flags = decorView.systemUiVisibility
        decorView.systemUiVisibility = if (dark) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        return true
    }
}

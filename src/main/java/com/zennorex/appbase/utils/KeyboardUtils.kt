/*
 * Hides and shows the soft keyboard through InputMethodManager.
 */
package com.zennorex.appbase.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 软键盘工具
 */
object KeyboardUtils {

    fun hideSoftInput(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Any view in the window supplies the window token, so the decor view stands in when
        // nothing has focus.
        val view = activity.currentFocus ?: activity.window.decorView
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * delayMs 毫秒后让 view 获得焦点并弹出软键盘
     */
    fun showSoftInput(context: Context, view: View, delayMs: Int) {
        // The delay gives the view time to be attached and laid out. It takes focus first because
        // the keyboard binds to the focused view.
        view.postDelayed({
            view.requestFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }, delayMs.toLong())
    }
}

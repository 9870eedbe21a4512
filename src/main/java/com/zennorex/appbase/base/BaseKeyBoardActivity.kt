/*
 * Base activity that hides the soft keyboard when the user touches outside the focused EditText.
 * dispatchTouchEvent checks each ACTION_DOWN before children see it, and onTouchEvent also hides
 * the keyboard for touches no view consumed. setEnableBlankAreaHide switches both paths off or on.
 */
package com.zennorex.appbase.base

import android.support.v7.app.AppCompatActivity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import com.zennorex.appbase.utils.KeyboardUtils
import com.sxzx.swideback.SwipeBackActivityBase

abstract class BaseKeyBoardActivity : AppCompatActivity(), SwipeBackActivityBase {


    private var enableBlankAreaHide = true

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (enableBlankAreaHide && currentFocus != null) {
            KeyboardUtils.hideSoftInput(this)
        }
        return super.onTouchEvent(event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Checking only ACTION_DOWN runs the check once per gesture, before super hands the event
        // to child views.
        if (enableBlankAreaHide && ev.action == MotionEvent.ACTION_DOWN && isShouldHideKeyboard(currentFocus, ev)) {
            KeyboardUtils.hideSoftInput(this)
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setEnableBlankAreaHide(enableBlankAreaHide: Boolean) {
        this.enableBlankAreaHide = enableBlankAreaHide
    }


    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            // Example: an EditText at left=100, top=50, 200×40 gives right=300 and bottom=90. A
            // tap at (150,70) is inside, so this returns false and the keyboard stays. A tap at
            // (150,120) returns true. Edges count as outside.
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        // A null focus or a focused view that is not an EditText never hides the keyboard through
        // this path.
        return false
    }


}

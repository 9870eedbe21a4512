/*
 * Starts a looping float animation on a view and stops it, changing the view's visibility at the
 * same time. Both calls return at once for a null view.
 */
package com.zennorex.appbase.anima

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/**
 * 动画工具
 */
object AnimationUtil {

    /** 显示引导提示并让它上下浮动，直到 stopAnimationWithGone */
    fun runLeadTipAnimation(view: View?) {
        view ?: return
        view.visibility = View.VISIBLE
        // The offset is 6dp converted to pixels, for example 18px at density 3. The view rises by
        // this over 600 ms and comes back over the next 600 ms, without end.
        val offset = 6 * view.resources.displayMetrics.density
        view.startAnimation(TranslateAnimation(0f, 0f, 0f, -offset).apply {
            duration = 600
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        })
    }

    /** 停止动画并隐藏 */
    fun stopAnimationWithGone(view: View?) {
        view ?: return
        view.clearAnimation()
        view.visibility = View.GONE
    }
}

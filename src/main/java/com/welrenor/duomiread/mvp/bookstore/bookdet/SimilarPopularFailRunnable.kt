/*
 * Runs when similar recommendations fail, and stops the replaceIv icon rotating by passing false
 * to rotate.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.widget.ImageView
import com.welrenor.duomiread.R

/**
 * 相似推荐失败时也停止“换一换”图标旋转
 */
class SimilarPopularFailRunnable(private val control: BookDetailPresenterControl) : Runnable {
    override fun run() {
        control.activity.rotate(control.activity.findViewById<ImageView>(R.id.replaceIv), false)
    }
}

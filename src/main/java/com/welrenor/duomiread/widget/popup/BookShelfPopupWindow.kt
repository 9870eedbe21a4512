/*
 * Provides a popup that slides down from above its own position and shows a vertical list whose
 * adapter the caller supplies. BasePopupWindow gets the content view from onCreateContentView and
 * the enter and exit animations from the two overrides, which share one slide builder. setAdapter
 * reaches the list only after onCreateContentView has stored recyclerView; before that it changes
 * nothing but still returns the popup.
 */
package com.welrenor.duomiread.widget.popup

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.welrenor.duomiread.R

import razerdp.basepopup.BasePopupWindow

class BookShelfPopupWindow(context: Context?) : BasePopupWindow(context){

    private var recyclerView : RecyclerView? = null

    /**
     * Offsets are fractions of the popup's own size, with X held at zero, so fromY -1.0f starts it
     * one full height above where it rests. Each slide lasts 200 ms and slows towards the end.
     */
    private fun createVerticalAnimation(fromY: Float, toY: Float): Animation {
        val animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY)
        animation.duration = 200
        animation.interpolator = DecelerateInterpolator()
        return animation
    }

    override fun onCreateShowAnimation(): Animation? {
        return createVerticalAnimation(-1.0f, 0.0f)
    }

    override fun onCreateDismissAnimation(): Animation? {
        return createVerticalAnimation(0.0f, -1.0f)
    }

    override fun onCreateContentView(): View? {
        val contentView = createPopupById(R.layout.popup_more_bookshelf)
        recyclerView = contentView.findViewById(R.id.recyclerView)
        recyclerView?.apply {
            setHasFixedSize(true)
            val layoutManager = LinearLayoutManager(context)
            setLayoutManager(layoutManager)
        }
        return contentView
    }

    /**
     * Returns the popup itself so calls can be chained; a null adapter clears the list.
     */
    fun setAdapter(adapter: BaseQuickAdapter<*, *>?): BookShelfPopupWindow {
        recyclerView?.adapter = adapter
        return this
    }
}

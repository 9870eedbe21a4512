/*
 * Provides a popup that rises from below its own position and shows a vertical list from the
 * read_margin_popup layout. BasePopupWindow takes its content from onCreateContentView and its
 * enter and exit animations from the overrides, both built by one slide helper. recyclerView is
 * set only when the content view is created, so setAdapter has no effect before then.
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

class ReadBottomPopupWindow(context: Context?) : BasePopupWindow(context){

    private var recyclerView : RecyclerView? = null

    /**
     * fromY 1.0f begins one full popup height below the resting position, and 0.0f ends on it; the
     * 500 ms run decelerates.
     */
    private fun createVerticalAnimation(fromY: Float, toY: Float): Animation {
        val animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY)
        animation.duration = 500
        animation.interpolator = DecelerateInterpolator()
        return animation
    }

    override fun onCreateShowAnimation(): Animation? {
        return createVerticalAnimation(1.0f, 0.0f)
    }

    override fun onCreateDismissAnimation(): Animation? {
        return createVerticalAnimation(0.0f, 1.0f)
    }

    override fun onCreateContentView(): View? {
        val contentView = createPopupById(R.layout.read_margin_popup)
        recyclerView = contentView.findViewById(R.id.recyclerView)
        recyclerView?.apply {
            setHasFixedSize(true)
            val layoutManager = LinearLayoutManager(context)
            setLayoutManager(layoutManager)
        }
        return contentView
    }

    /**
     * The return type is BasePopupWindow, so chaining calls that belong only to this subclass
     * needs a cast.
     */
    fun setAdapter(adapter: BaseQuickAdapter<*, *>?): BasePopupWindow {
        recyclerView?.adapter = adapter
        return this
    }
}

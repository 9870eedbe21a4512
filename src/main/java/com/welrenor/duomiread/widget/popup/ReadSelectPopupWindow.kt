/*
 * Provides a small popup holding a horizontal list that grows out of its centre and shrinks back
 * into it. The constructor's type picks which of two layouts onCreateContentView inflates. Nothing
 * else reads type, so the layout is fixed for the popup's life. BasePopupWindow asks the two
 * animation overrides for getScaleAnimation with enter true or false. setAdapter fills the list
 * only after the content view has set recyclerView.
 */
package com.welrenor.duomiread.widget.popup

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.welrenor.duomiread.R

import razerdp.basepopup.BasePopupWindow

class ReadSelectPopupWindow(context: Context?, private val type: Int) : BasePopupWindow(context){

    private var recyclerView : RecyclerView? = null

    override fun onCreateShowAnimation(): Animation? {
        return getScaleAnimation(true)
    }

    override fun onCreateDismissAnimation(): Animation? {
        return getScaleAnimation(false)
    }

    override fun onCreateContentView(): View? {
        setBackgroundColor(android.R.color.transparent)
        // Any non-zero type shows the popup above the anchor, zero below it
        val contentView = if (type != 0) createPopupById(R.layout.read_select_popup_top) else createPopupById(R.layout.read_select_popup_bottom)
        recyclerView = contentView.findViewById(R.id.recyclerView)
        recyclerView?.apply {
            setHasFixedSize(true)
            val layoutManager = LinearLayoutManager(context)
            // Items are laid out side by side in one row rather than stacked.
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            setLayoutManager(layoutManager)
        }
        return contentView
    }

    fun setAdapter(adapter: BaseQuickAdapter<*, *>?): ReadSelectPopupWindow {
        recyclerView?.adapter = adapter
        return this
    }

    /**
     * Both axes scale about the popup's centre, with the pivot at 0.5 of its own width and height.
     * Entry goes from 0 to 1 and exit from 1 to 0, over 100 ms with no interpolator set here.
     */
    fun getScaleAnimation(enter:Boolean):Animation{
        val scaleAnimation = if(enter){
             ScaleAnimation(0f,1f,0f,1f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f)

        }else{
            ScaleAnimation(1f,0f,1f,0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f)
        }
        scaleAnimation.duration = 100
        return scaleAnimation
    }
}

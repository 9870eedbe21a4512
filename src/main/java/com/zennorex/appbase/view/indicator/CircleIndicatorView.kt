/*
 * Draws a horizontally centered row of equal dots. The dot at the selected index gets the
 * highlight color and the rest get a second color. The setters store the count and the selection.
 * onMeasure and onDraw compute the row width from the count with the same formula, so the measured
 * size matches what is drawn.
 */
package com.zennorex.appbase.view.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 圆点指示器：counts 个圆点，第 selectPosition 个高亮
 */
class CircleIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = 3 * resources.displayMetrics.density
    private val spacing = 6 * resources.displayMetrics.density
    private var mCounts = 0
    private var mSelectPosition = 0

    /** 圆点个数 */
    fun setCounts(counts: Int) {
        mCounts = counts
        requestLayout()
        invalidate()
    }

    /** 高亮的圆点 */
    fun setSelectPosition(position: Int) {
        mSelectPosition = position
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: 3 dots at density 2 give a radius of 6 px and spacing of 12 px, so the width is
        // 36 + 24 = 60 px plus padding. Zero dots measure as padding only.
        val width = paddingLeft + paddingRight + (mCounts * 2 * radius + Math.max(0, mCounts - 1) * spacing).toInt()
        val height = paddingTop + paddingBottom + (2 * radius).toInt()
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val total = mCounts * 2 * radius + Math.max(0, mCounts - 1) * spacing
        var x = (width - total) / 2 + radius
        for (i in 0 until mCounts) {
            // A selection outside 0 until mCounts highlights no dot.
            paint.color = if (i == mSelectPosition) Color.parseColor("#FF7A45") else Color.parseColor("#D8D8D8")
            canvas.drawCircle(x, height / 2f, radius, paint)
            x += 2 * radius + spacing
        }
    }
}

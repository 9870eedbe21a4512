/*
 * Draws a rounded progress bar: a one-pixel orange outline over the whole view, then a rounded
 * fill with an orange gradient whose width is the progress share of max. setProgress clamps the
 * value and schedules a redraw, and onMeasure stores the size that onDraw uses.
 */
package com.welrenor.duomiread.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class GradientProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr) {

    private val BORDER_STROCK = 1f

    private var mWidth: Int = 0  // 整个控件宽度
    private var mHeight: Int = 0  //  整个控件高度

    private var mProgress: Int = 5 // 当前进度
    private var max = 100f  //  进度条最大值

    private var mPaint: Paint = Paint()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // One pixel is taken off so the right and bottom stroke stays inside the view.
        mWidth = measuredWidth - 1
        mHeight = measuredHeight - 1

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val roundRadius = (mHeight / 2).toFloat() // 圆角半径
        val rectF = RectF(0f, 0f, mWidth.toFloat(), mHeight.toFloat())

        mPaint.isAntiAlias = true    //  抗锯齿

        //  画出底层边框
        mPaint.color = Color.parseColor("#FF7536")  //  边框颜色
        mPaint.strokeWidth = BORDER_STROCK  // 边框宽度
        mPaint.style = Paint.Style.STROKE  // 空心
        canvas.drawRoundRect(rectF, roundRadius, roundRadius, mPaint)

        //  画出渐变进度条
        mPaint.style = Paint.Style.FILL  //  充满

        // Values below 5 draw only the outline, since such a short fill would be narrower than its
        // corner radius.
        if (mProgress < 5) {
            //  进度小于5时太短，半径都比长度长直接不画
            return
        }

        //  大于5时重新赋值绘制长度
        val progressFloat = mProgress / max  //  计算百分比

        // With progress 40 of max 100 and mWidth 299, the fill runs from 1 to 119.6.
        rectF.set(BORDER_STROCK, BORDER_STROCK, mWidth * progressFloat, mHeight - BORDER_STROCK)

        val gradient = LinearGradient(
                BORDER_STROCK,
                BORDER_STROCK,
                progressFloat * mWidth,
                height - BORDER_STROCK,
                intArrayOf(
                        Color.parseColor("#F9A301"),
                        Color.parseColor("#FD6F1A")
                ),
                null,
                Shader.TileMode.MIRROR
        )
        mPaint.shader = gradient
        canvas.drawRoundRect(rectF, roundRadius, roundRadius, mPaint)
        // Cleared so the outline on the next draw is not painted with the gradient.
        mPaint.shader = null
    }

    /**
     * 设置进度
     */
    fun setProgress(currentCount: Int) {
        // Values above max are cut to 100; postInvalidate lets this be called off the UI thread.
        mProgress = if (currentCount > max) max.toInt() else currentCount
        postInvalidate()
    }
}

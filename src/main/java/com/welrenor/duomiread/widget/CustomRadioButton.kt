/*
 * Shifts the left compound drawable of a radio button so icon and text sit centered together when
 * gravity is exactly CENTER, and at the left edge otherwise.
 */
package com.welrenor.duomiread.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import android.widget.RadioButton

class CustomRadioButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RadioButton(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val drawable = compoundDrawables[0]
        // Width 200, icon 40 and text 60 give left (200 - 40 - 60) / 2 = 50.
        val left: Int = if (gravity == Gravity.CENTER) {
            ((width - drawable.intrinsicWidth - paint.measureText(text.toString())).toInt()) / 2
        } else {
            0
        }
        drawable.setBounds(left, 0, left + drawable.intrinsicWidth, drawable.intrinsicHeight)

    }
}

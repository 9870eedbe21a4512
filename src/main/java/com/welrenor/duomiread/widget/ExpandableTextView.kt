/*
 * A TextView that starts at three lines with a trailing ellipsis and switches between that and
 * unlimited lines on each click.
 */
package com.welrenor.duomiread.widget

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.text.TextUtils
import android.util.AttributeSet

/**
 * 可展开的简介：收起时只显示前几行（末尾省略），点击展开全文，再点收起
 */
class ExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
        AppCompatTextView(context, attrs, defStyleAttr) {

    private val collapsedLines = 3
    private var expanded = false

    init {
        ellipsize = TextUtils.TruncateAt.END
        maxLines = collapsedLines
        // Setting a click listener makes the view clickable, so the toggle works without other
        // setup.
        setOnClickListener {
            expanded = !expanded
            maxLines = if (expanded) Int.MAX_VALUE else collapsedLines
        }
    }
}

/*
 * Pairs an integer value with an optional drawable resource id, defaulting to null.
 */
package com.welrenor.duomiread.model.bean

import android.support.annotation.DrawableRes

data class MarginItemBean(
    var value: Int,
    @DrawableRes var img: Int? = null
)

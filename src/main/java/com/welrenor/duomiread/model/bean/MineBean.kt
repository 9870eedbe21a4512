/*
 * Holds a title, a drawable resource id and an untyped, nullable action.
 */
package com.welrenor.duomiread.model.bean

import android.support.annotation.DrawableRes

data class MineBean(
    var title: String,
    @DrawableRes var img: Int,
    var action: Any?
)

/*
 * Item model with an integer id, a display name and an image whose @DrawableRes annotation lets
 * lint reject non-drawable ids.
 */
package com.welrenor.duomiread.model.bean

import android.support.annotation.DrawableRes

data class ReadSelectPopupItemBean(var id: Int, var name: String, @DrawableRes var img: Int)

/*
 * Describes one popup item: an int id plus an optional name and an optional drawable resource id.
 */
package com.welrenor.duomiread.model.bean

import android.support.annotation.DrawableRes

data class PopupItemBean(
    var id:Int,
    var name:String?=null,
    @DrawableRes
    var img:Int?=null
){
}

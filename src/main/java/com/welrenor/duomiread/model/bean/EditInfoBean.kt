/*
 * Holds a nullable message and head image URL, both defaulting to empty.
 */
package com.welrenor.duomiread.model.bean

data class EditInfoBean (
    var msg:String?="",
    var  headImgUrl: String? = ""
)

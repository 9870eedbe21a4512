package com.welrenor.duomiread.model.bean

/**
 * Unlike ChapterInfoBean, these fields are non-null and default to empty or zero.
 */
data class CustomBean(
        var ImgUrl: String = "",
        var DicTypeId: Int = 0,
        var TypeName: String = "",
        var IsState: Boolean = false
)

package com.welrenor.duomiread.model.bean

/**
 * All fields are non-null and default to empty strings, unlike nullable sibling beans.
 */
data class BaseShareBean(
    var Remark: String = "",
    var Title: String = "",
    var Rules: String = "",
    var Url: String = ""
)

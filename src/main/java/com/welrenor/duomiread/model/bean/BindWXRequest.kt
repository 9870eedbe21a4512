package com.welrenor.duomiread.model.bean

/**
 * Both fields start as empty strings, though either may later hold null.
 */
data class BindWXRequest (
    var openId :String? = "",
    var Confirm :String? = ""
)

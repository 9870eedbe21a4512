package com.welrenor.duomiread.model.bean

/**
 * Both fields nullable; IsWXopenId is an Int defaulting to 0, not Boolean.
 */
data class BindAccountsBean(
    var Moblie: String? = "",
    var IsWXopenId: Int? = 0
)

/*
 * Carries a nullable code and message, defaulting to zero and empty.
 */
package com.welrenor.duomiread.model.bean

data class AddShelvesBean(
    var code: Int? = 0,
    var msg: String? = ""
)

/*
 * Password reset body; Gson uses the property names code, mobile and password as JSON keys.
 */
package com.welrenor.duomiread.model.bean

data class ResetPwdRequest(
    var code: String? = "",
    var mobile: String? = "",
    var password: String? = ""
)

/*
 * Request fields for an auth code: mobile, message, type and previous mobile.
 */
package com.welrenor.duomiread.model.bean

data class AuthCodeRequest(
    var mobile: String? = "",//手机号
    var msg: String? = "",
    var type: String? = "",
    var oldMobile: String? = ""
)

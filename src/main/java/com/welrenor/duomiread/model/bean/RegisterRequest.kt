package com.welrenor.duomiread.model.bean

/**
 * All fields default to empty strings, so a bare RegisterRequest() sets nothing.
 */
data class RegisterRequest(
    var NickName: String? = "",
    var Password: String? = "",
    var Type: String? = "",
    var UserName: String? = "",
    var code: String? = ""
)

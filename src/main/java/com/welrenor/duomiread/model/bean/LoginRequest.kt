package com.welrenor.duomiread.model.bean

/**
 * Fields default to empty strings rather than null, yet all still accept null.
 */
data class LoginRequest(
    var Password: String? = "",
    var Type: String? = "",
    var UserName: String? = "",
    var code: String? = ""
)

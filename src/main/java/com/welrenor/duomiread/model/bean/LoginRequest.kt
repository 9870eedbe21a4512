/*
 * Login request body whose four string fields all default to empty.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson writes these properties under the capitalized keys given, not under their Kotlin names.
 */
data class LoginRequest(
    @SerializedName("Password") var pwd: String? = "",
    @SerializedName("Type") var loginType: String? = "",
    @SerializedName("UserName") var mobile: String? = "",
    @SerializedName("code") var smsCode: String? = ""
)

/*
 * Registration body where mobile is sent as UserName, smsCode as code and loginType as Type, while
 * other keys keep their property names.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class RegisterRequest(
    var NickName: String? = "",
    var Password: String? = "",
    @SerializedName("Type") var loginType: String? = "",
    @SerializedName("UserName") var mobile: String? = "",
    @SerializedName("code") var smsCode: String? = ""
)

/*
 * Carries WeChat user-profile fields for a login request. Each is nullable and defaults to empty,
 * and only nickName is serialised under a different key: nickname.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class WechatLoginRequest(
        var unionid: String? = "",
        var openid: String? = "",
        @SerializedName("nickname") var nickName: String? = "",
        var sex: String? = "",
        var country: String? = "",
        var province: String? = "",
        var city: String? = "",
        var headimgurl: String? = ""
)

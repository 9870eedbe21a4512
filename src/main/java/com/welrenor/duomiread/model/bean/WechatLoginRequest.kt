package com.welrenor.duomiread.model.bean

/**
 * Fields are nullable but default to empty strings, so null appears only when assigned.
 */
data class WechatLoginRequest(
        var unionid: String? = "",
        var openid: String? = "",
        var nickname: String? = "",
        var sex: String? = "",
        var country: String? = "",
        var province: String? = "",
        var city: String? = "",
        var headimgurl: String? = ""
)

package com.welrenor.duomiread.model.bean

/**
 * 验证码请求
 */
data class VerfiCodeRequest(
    var code: String? = "",
    var mobile: String? = ""
)

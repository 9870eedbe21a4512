package com.welrenor.duomiread.model.bean

/**
 * 闪图背景
 */
data class SplashBgBean(
    var ChannelId: String? = "",
    var ImgUrl: String? = "",
    var SourceId: String? = "",
    var SourceType: String? = ""
)

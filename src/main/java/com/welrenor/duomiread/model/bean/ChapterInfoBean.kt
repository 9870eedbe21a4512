package com.welrenor.duomiread.model.bean

/**
 * Every field has a default, so ChapterInfoBean() can be built with no arguments.
 */
data class ChapterInfoBean(
        var Content: Int? = 0,
        var ImgUrl: String? = "",
        var NovelId: String? = "",
        var NovelName: String? = "",
        var TitleContent: String? = "",
        var TitleCount: Int? = 0,
        var TitleName: String? = "",
        var signCoin: Int? = 0
)

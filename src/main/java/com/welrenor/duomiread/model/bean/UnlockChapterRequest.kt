package com.welrenor.duomiread.model.bean

/**
 * 章节锁,请求
 */
data class UnlockChapterRequest(
    var NovelId: String? = "",
    var SectionNum: String? = "",
    var TypeId: String? = ""
)

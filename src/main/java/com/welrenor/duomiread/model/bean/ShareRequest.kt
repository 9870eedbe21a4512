package com.welrenor.duomiread.model.bean

/**
 * Novel and section identifiers are carried as strings, empty by default.
 */
data class ShareRequest(
        var NovelId: String? = "",
        var SectionNo: String? = ""
)

package com.welrenor.duomiread.model.bean

/**
 * 相似热门: a book shown under "similar" on the detail and last pages.
 */
data class SimiPopuBean(
    var novelId: String? = "",
    var novelName: String? = "",
    var imgUrl: String? = "",
    var viewCount: String? = ""
)

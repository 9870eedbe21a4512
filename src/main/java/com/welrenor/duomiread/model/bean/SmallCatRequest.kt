package com.welrenor.duomiread.model.bean

/**
 * 小类别列表: page and pagesize are strings, like FatherRequest.
 */
data class SmallCatRequest(
    var typeId: String? = "",
    var page: String? = "",
    var pagesize: String? = ""
)

package com.welrenor.duomiread.model.bean

/**
 * 子列表: page and pagesize are strings, like FatherRequest.
 */
data class SonRequest(
    var typeId: String? = "",
    var page: String? = "",
    var pagesize: String? = ""
)

package com.welrenor.duomiread.model.bean

/**
 *
 * @Description: 书城列表请求参数
 */
data class IndexTypeRequest(
    var TypeId: String? = "",
    var IsSearch: String? = "0"
)

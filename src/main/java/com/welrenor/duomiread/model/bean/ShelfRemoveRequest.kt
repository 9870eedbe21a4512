package com.welrenor.duomiread.model.bean

/**
 * 移除书架小说请求数据
 */
data class ShelfRemoveRequest(
    var ListId: String? = "",
    var RecordType: String? = "",
)

package com.welrenor.duomiread.model.bean

/**
 * 添加书架
 */
data class UpdateShelfRequest(
    var RecordId: Int? = 0
)

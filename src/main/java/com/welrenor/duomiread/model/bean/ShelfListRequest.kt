package com.welrenor.duomiread.model.bean

/**
 * Sort defaults to null, so callers may leave ordering unset.
 */
data class ShelfListRequest(
    var typeId: Int,
    var page: Int,
    var pagesize: Int,
    var Sort: Int? = null
)

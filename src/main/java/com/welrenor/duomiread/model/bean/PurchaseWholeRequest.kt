/*
 * Pairs NovelId with TypeId as optional strings, both defaulting to empty.
 */
package com.welrenor.duomiread.model.bean

data class PurchaseWholeRequest(
    var NovelId: String? = "",
    var TypeId: String? = ""
)

/*
 * Pairs two optional string fields, ExchangeType and TypeId, both defaulting empty.
 */
package com.welrenor.duomiread.model.bean

data class PurchaseVipRequest(
    var ExchangeType: String? = "",
    var TypeId: String? = ""
)

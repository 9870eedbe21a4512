package com.welrenor.duomiread.model.bean

/**
 * ProductId and Type have no defaults and must be passed; RechargeType and NovelId default to "0".
 */
data class RechargeRequest(
    var ProductId: Int?,
    var Type: Int?,
    var RechargeType: String? = "0",
    var NovelId: String? = "0",
)

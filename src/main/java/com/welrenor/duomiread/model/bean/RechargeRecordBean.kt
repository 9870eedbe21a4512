package com.welrenor.duomiread.model.bean

/**
 * Every field is nullable and has a default, so it can be built with no arguments.
 */
data class RechargeRecordBean(
    var Bills: List<Bill>? = listOf(),
    var BookCoin: String? = "",
    var Money: String? = ""
) {
    data class Bill(
        var CoinNum: String? = "",
        var CreateTime: Long? = 0,
        var PayState: String? = "",
        var PaymentRecordId: String? = "",
        var TotalMoney: String? = ""
    )
}

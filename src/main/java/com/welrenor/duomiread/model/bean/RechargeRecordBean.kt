/*
 * Holds a recharge history decoded by Gson: the Bills list plus the BookCoin and Money totals, all
 * as strings except the numeric CreateTime on each bill.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class RechargeRecordBean(
    @SerializedName("Bills") var bills: List<Bill>? = listOf(),
    var BookCoin: String? = "",
    var Money: String? = ""
) {
    data class Bill(
        var CoinNum: String? = "",
        @SerializedName("CreateTime") val createTime: Long? = 0,
        @SerializedName("PayState") var payState: String? = "",
        var PaymentRecordId: String? = "",
        @SerializedName("TotalMoney") var totalMoney: String? = ""
    )
}

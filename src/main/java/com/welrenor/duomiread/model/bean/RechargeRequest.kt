/*
 * Recharge order body: product and order type must be passed in, while RechargeType and NovelId
 * default to the string "0".
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class RechargeRequest(
    @SerializedName("ProductId") var producttid: Int?,
    @SerializedName("Type") var ordertype: Int?,
    @SerializedName("RechargeType") var type: String? = "0",
    @SerializedName("NovelId") var novelid: String? = "0",
)

/*
 * Describes a VIP offer parsed with Gson: account-level coin, free-day, end-time and user values,
 * plus a nested list of products that can be bought.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class VipProductsBean(
    @SerializedName("Coin") var coin: Int = 0,
    @SerializedName("FreeDays") var freeDays: Int = 0,
    var ImgUrl: String = "",
    var Name: String = "",
    var RecommendProducts: Int = 0,
    @SerializedName("Products") var products: List<Product> = emptyList(),
    var UserId: Int = 0,
    var FreeEndTime: Long = 0
){
    /**
     * IsRecommend and FeeAmount are typed as strings, not as boolean or number.
     */
    data class Product(
            @SerializedName("Remark") var remark: String = "",
            var PriceRemark: String = "",
            @SerializedName("Name") var name: String = "",
            @SerializedName("IsRecommend") var isRecommend: String = "",
            @SerializedName("CoinNumber") var coinNumber: Int = 0,
            @SerializedName("FeeAmount") var feeAmount: String = "",
            @SerializedName("Id") var id: Int = 0
    )
}

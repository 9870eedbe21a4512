/*
 * Holds a coin count, a few text fields and a list of products, each with name, price, hints and
 * day counts. Gson maps capitalized JSON keys such as Name, Price and Hint1 onto lowercase
 * properties through @SerializedName. Unannotated fields like CoinNum keep their capitalized names
 * as keys.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class ProductsBean(
    var coin: Int? = 0,
    var mark: String? = "",
    var recommend: String? = "",
    var privacyProtocol:String?="",
    var products: List<Product>? = listOf(),
    var userAgreement:String?=""
) {
    /**
     * Appid is typed Any and defaults to a bare Any() instance.
     */
    data class Product(
        var Appid: Any? = Any(),
        var CoinNum: Int? = 0,
        @SerializedName("Hint1") var hint1: String? = "",
        @SerializedName("Hint2") var hint2: String? = "",
        @SerializedName("Hint3") var hint3: String? = "",
        var IsDelete: Boolean? = false,
        @SerializedName("IsRecommend") var isRecommend: String? = "",
        var IsYear: Boolean? = false,
        @SerializedName("Name") var name: String? = "",
        var OrderNum: Int? = 0,
        @SerializedName("Price") var price: String? = "",
        @SerializedName("ProductId") var productId: Int? = 0,
        var PromotionId: Int? = 0,
        var VipDays: Int? = 0
    )
}

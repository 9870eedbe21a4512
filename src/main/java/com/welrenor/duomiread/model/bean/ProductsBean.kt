package com.welrenor.duomiread.model.bean

/**
 * Every field is nullable, so defaults cover only omitted arguments; passing null explicitly still
 * stores null.
 */
data class ProductsBean(
    var coin: Int? = 0,
    var mark: String? = "",
    var recommend: String? = "",
    var privacyProtocol:String?="",
    var products: List<Product>? = listOf(),
    var userAgreement:String?=""
) {
    /**
     * Appid is typed Any and defaults to a bare Any() instance, so check its runtime type before
     * use.
     */
    data class Product(
        var Appid: Any? = Any(),
        var CoinNum: Int? = 0,
        var Hint1: String? = "",
        var Hint2: String? = "",
        var Hint3: String? = "",
        var IsDelete: Boolean? = false,
        var IsRecommend: String? = "",
        var IsYear: Boolean? = false,
        var Name: String? = "",
        var OrderNum: Int? = 0,
        var Price: String? = "",
        var ProductId: Int? = 0,
        var PromotionId: Int? = 0,
        var VipDays: Int? = 0
    )
}

package com.welrenor.duomiread.model.bean

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor, and unset
 * values stay zero or empty.
 */
data class VipProductsBean(
    var Coin: Int = 0,
    var FreeDays: Int = 0,
    var ImgUrl: String = "",
    var Name: String = "",
    var RecommendProducts: Int = 0,
    var Products: List<Product> = emptyList(),
    var UserId: Int = 0,
    var FreeEndTime: Long = 0
){
    data class Product(
            var Remark: String = "",
            var PriceRemark: String = "",
            var Name: String = "",
            var IsRecommend: String = "",
            var CoinNumber: Int = 0,
            var FeeAmount: String = "",
            var Id: Int = 0
    )
}

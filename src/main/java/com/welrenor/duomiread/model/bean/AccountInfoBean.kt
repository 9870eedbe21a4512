/*
 * Holds account balances, VIP, level and activity values mapped from JSON by Gson. Every field has
 * a default, so a key missing from the response leaves zero or an empty string.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class AccountInfoBean(
    @SerializedName("ActiveValue") var activeValue: Int = 0,
    @SerializedName("BookBean") var bookBean: Int = 0,
    @SerializedName("BookCoin") var bookCoin: Int = 0,
    @SerializedName("BookCoupon") var bookCoupon: Int = 0,
    @SerializedName("CutValue") var cutValue: Int = 0,
    @SerializedName("FragmentValue") var fragmentValue: Int = 0,
    @SerializedName("Mark") var mark: String = "",
    @SerializedName("ReadTime") var readTime: Int = 0,
    @SerializedName("VipType") var vipType: Int = 0,
    @SerializedName("Level") var level: Int = 0,
    var LevelValue: Int = 0,
    var PromotionValue: Int = 0,
    @SerializedName("ActiveTotal") var activeTotal: Int = 0,
    @SerializedName("VipEndTime") var vipEndTime: String = "",
    var VipImgUrl: String = ""
)

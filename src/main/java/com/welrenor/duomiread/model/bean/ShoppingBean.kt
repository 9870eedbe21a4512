/*
 * Gson maps the JSON keys Money and TitleList onto money and titleList, and turns each list entry
 * into a nested Title. Every parameter has a default, so absent keys keep those defaults.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class ShoppingBean(
    @SerializedName("Money") var money: String? = "",
    @SerializedName("TitleList") var titleList: List<Title>? = listOf()
) {
    /**
     * Fields without SerializedName, such as NovelId, need their Kotlin names to match the JSON
     * keys exactly.
     */
    data class Title(
        @SerializedName("CreateTime") var createTime: Long? = 0,
        var MyNovelSectionId: Int? = 0,
        var NovelId: Int? = 0,
        var NovelName: String? = "",
        @SerializedName("PayCoin") var payCoin: Int? = 0,
        var SectionNum: Int? = 0,
        var TitleName: String? = "",
        @SerializedName("Remarks") var remarks: String? = "",
    )
}

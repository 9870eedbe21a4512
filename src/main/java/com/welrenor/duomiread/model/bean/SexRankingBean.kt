/*
 * Holds one ranked novel. SerializedName maps capitalized JSON keys onto lowercase fields, while
 * Grade and NovelId keep their key names. Unlike SearchRecommendBean, Grade is a Double and
 * NovelId is a String.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class SexRankingBean(
        @SerializedName("Author") var author: String? = "",
        @SerializedName("Description") var description: String? = "",
        var Grade: Double? = 0.0,
        @SerializedName("ImgUrl") var imgUrl: String? = "",
        var NovelId: String? = "",
        @SerializedName("NovelName") var novelName: String? = "",
        @SerializedName("TypeName") var typeName: String? = ""
) {
}

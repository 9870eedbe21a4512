/*
 * Maps a listing response onto Kotlin objects through Gson, with one list of novels and one of
 * slider banners. Annotated fields map capitalized JSON keys to camelCase names.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a missing key keeps its empty list, but an explicit JSON null
 * still leaves null.
 */
data class IndexTypeBean(@SerializedName("Novels") var novels: List<Novel>? = emptyList(), @SerializedName("Sliders") var sliders: List<Slider>? = emptyList()) {
    /**
     * Unannotated properties must match their JSON keys exactly.
     */
    data class Slider(
        var LinkUrl: String? = "",
        @SerializedName("NovelId") var novelId: String? = "",
        @SerializedName("ImgUrl") var imgUrl: String? = "",
        @SerializedName("SliderType") var sliderType: String? = "",
        var SliderItemId: Int? = 0,
        var SliderItemName: String? = "",
        var ViewCount: Int? = 0
    )

    /**
     * ViewCount is a String here but an Int in Slider.
     */
    data class Novel(
        @SerializedName("Author") var author: String? = "",
        @SerializedName("Description") var description: String? = "",
        var Grade: String? = "",
        @SerializedName("ImgUrl") var imgUrl: String? = "",
        @SerializedName("NovelId") var novelId: String? = "",
        @SerializedName("NovelName") var novelName: String? = "",
        @SerializedName("TypeName") var typeName: String? = "",
        var PayMoney: Int = 0,
        @SerializedName("SexTypeId") var sexTypeId: Int = 0,
        @SerializedName("IsEnd") var isEnd: Boolean? = false,
        var ViewCount: String? = ""
    )
}

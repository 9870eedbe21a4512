package com.welrenor.duomiread.model.bean

/**
 * Both lists default to empty but are nullable, so callers still have to handle null.
 */
data class IndexTypeBean(var Novels: List<Novel>? = emptyList(), var Sliders: List<Slider>? = emptyList()) {
    data class Slider(
        var LinkUrl: String? = "",
        var NovelId: String? = "",
        var ImgUrl: String? = "",
        var SliderType: String? = "",
        var SliderItemId: Int? = 0,
        var SliderItemName: String? = "",
        var ViewCount: Int? = 0
    )

    /**
     * ViewCount is a String here but an Int in Slider. PayMoney and SexTypeId are non-null and
     * default to 0.
     */
    data class Novel(
        var Author: String? = "",
        var Description: String? = "",
        var Grade: String? = "",
        var ImgUrl: String? = "",
        var NovelId: String? = "",
        var NovelName: String? = "",
        var TypeName: String? = "",
        var PayMoney: Int = 0,
        var SexTypeId: Int = 0,
        var IsEnd: Boolean? = false,
        var ViewCount: String? = ""
    )
}

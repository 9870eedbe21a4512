package com.welrenor.duomiread.model.bean

/**
 * Defaults avoid nulls only when a field is omitted; an explicit null still fits.
 */
data class CategoryDetailBean(
    var NovelList: List<Novel>? = emptyList(),
    var SonList: List<Son>? = emptyList(),
    var Total: Int? = 0,
    var WeekNum: Int? = 0
) {
    data class Son(
        var ImgUrl: String? = "",
        var TypeId: String? = "",
        var TypeName: String? = ""
    )
    /**
     * Description defaults to a bare Any(), not text; check its type first.
     */
    data class Novel(
        var Author: String? = "",
        var Description: Any? = Any(),
        var Grade: Double? = 0.0,
        var ImgUrl: String? = "",
        var NovelId: String? = "",
        var NovelName: String? = "",
        var TypeName: String? = ""
    )
}

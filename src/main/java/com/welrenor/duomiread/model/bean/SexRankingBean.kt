package com.welrenor.duomiread.model.bean

/**
 * Unlike SearchRecommendBean, Grade is a Double and NovelId a String here.
 */
data class SexRankingBean(
        var Author: String? = "",
        var Description: String? = "",
        var Grade: Double? = 0.0,
        var ImgUrl: String? = "",
        var NovelId: String? = "",
        var NovelName: String? = "",
        var TypeName: String? = ""
) {
}

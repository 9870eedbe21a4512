package com.welrenor.duomiread.model.bean

import com.zennorex.appbase.base.BaseMultipleItem

/**
 * data alone defaults to null, so readers must check it before reaching Catalog.
 */
data class GiftBookBean(
    var GiverNovelId: String? = "",
    var GivenNovelId: String? = "",
    var data: GiftBookBeanData? = null
) {
    data class GiftBookBeanData(
        var Catalog: List<GiftBookType>? = listOf(),
        var Id: String? = "",
        var Remark: String? = "",
        var Rules: String? = ""
    ) {
        /**
         * Books starts as an empty list but stays nullable, so a null list can still be set here.
         */
        data class GiftBookType(
            var Name: String? = "",
            var Books: List<Book>? = listOf()
        ) : BaseMultipleItem(0, 3) {
            data class Book(
                var Author: String? = "",
                var ChapterNum: String? = "",
                var ChapterPrice: String? = "",
                var Description: String? = "",
                var EndState: String? = "",
                var ImgUrl: String? = "",
                var NovelId: String? = "",
                var NovelName: String? = "",
                var TypeId: String? = "",
                var TypeName: String? = ""
            )
        }
    }
}

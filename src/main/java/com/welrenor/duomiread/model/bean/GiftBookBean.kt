/*
 * Nested classes that Gson can fill from JSON. A gift pairs two novel ids with a data block, whose
 * catalog lists named groups of books. @SerializedName maps capitalized JSON keys to camel-case
 * properties, while unannotated fields such as Id and EndState must match their keys exactly.
 */
package com.welrenor.duomiread.model.bean

import com.zennorex.appbase.base.BaseMultipleItem
import com.google.gson.annotations.SerializedName

/**
 * data defaults to null, so readers must handle a gift without it.
 */
data class GiftBookBean(
    @SerializedName("GiverNovelId") var giverNovelId: String? = "",
    @SerializedName("GivenNovelId") var givenNovelId: String? = "",
    var data: GiftBookBeanData? = null
) {
    data class GiftBookBeanData(
        @SerializedName("Catalog") var catalog: List<GiftBookType>? = listOf(),
        var Id: String? = "",
        var Remark: String? = "",
        @SerializedName("Rules") var rules: String? = ""
    ) {
        /**
         * Every group passes the same fixed arguments, 0 and 3, to BaseMultipleItem, and books is
         * mutable so entries can change in place.
         */
        data class GiftBookType(
            @SerializedName("Name") var name: String? = "",
            @SerializedName("Books") var books: MutableList<Book>? = mutableListOf()
        ) : BaseMultipleItem(0, 3) {
            /**
             * Chapter counts and prices are kept as nullable Strings, so numeric use needs
             * parsing.
             */
            data class Book(
                var Author: String? = "",
                @SerializedName("ChapterNum") var chapterNum: String? = "",
                @SerializedName("ChapterPrice") var chapterPrice: String? = "",
                @SerializedName("Description") var description: String? = "",
                var EndState: String? = "",
                @SerializedName("ImgUrl") var imgUrl: String? = "",
                @SerializedName("NovelId") var novelId: String? = "",
                @SerializedName("NovelName") var novelName: String? = "",
                var TypeId: String? = "",
                var TypeName: String? = ""
            )
        }
    }
}

/*
 * Gson-parsed category detail page holding a list of novels, a list of subcategories and two
 * counts, with nested types for each entry.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class CategoryDetailBean(
    var NovelList: List<Novel>? = emptyList(),
    var SonList: List<Son>? = emptyList(),
    var Total: Int? = 0,
    var WeekNum: Int? = 0
) {
    data class Son(
        @SerializedName("ImgUrl") var imgUrl: String? = "",
        var TypeId: String? = "",
        @SerializedName("TypeName") var typeName: String? = ""
    )
    /**
     * Description is typed Any, so Gson fills it with whatever the JSON holds, such as a string,
     * number, map or list.
     */
    data class Novel(
        var Author: String? = "",
        var Description: Any? = Any(),
        var Grade: Double? = 0.0,
        @SerializedName("ImgUrl") var imgUrl: String? = "",
        var NovelId: String? = "",
        @SerializedName("NovelName") var novelName: String? = "",
        var TypeName: String? = ""
    )
}

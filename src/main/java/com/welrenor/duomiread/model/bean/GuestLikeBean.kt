/*
 * Wraps a list of novels as one multiple-item entry, with Gson mapping each novel's capitalized
 * JSON keys onto camelCase properties.
 */
package com.welrenor.duomiread.model.bean

import com.zennorex.appbase.base.BaseMultipleItem
import com.google.gson.annotations.SerializedName

/**
 * The BaseMultipleItem arguments are fixed, so every instance passes identical values.
 */
data class GuestLikeBean(
        var novelList:MutableList<GuestLikeNovel>? = mutableListOf()
):BaseMultipleItem(7,1){
    data class GuestLikeNovel(
            @SerializedName("Author") var author: String? = "",
            @SerializedName("Description") var description: String? = "",
            @SerializedName("ImgUrl") var imgUrl: String? = "",
            @SerializedName("NovelId") var novelId: String? = "",
            @SerializedName("NovelName") var novelName: String? = "",
            @SerializedName("TypeName") var typeName: String? = "",
            var Grade: String? = "",
            @SerializedName("IsEnd") var isEnd: Boolean? = false,//是否完结
            @SerializedName("ViewCount") var viewCount: String? = ""
    )
}

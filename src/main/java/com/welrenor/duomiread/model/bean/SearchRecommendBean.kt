/*
 * Holds one recommended novel read from JSON by Gson. Every field is nullable, and only NovelName
 * is renamed, to novelName, through SerializedName.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class SearchRecommendBean(
        var Author: String? = "",
        var Description: String? = "",
        var Grade: Int? = 0,
        var ImgUrl: String? = "",
        var NovelId: Int? = 0,
        @SerializedName("NovelName") var novelName: String? = "",
        var TypeName: String? = ""
) {
}

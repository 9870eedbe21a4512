/*
 * Category record that Gson maps from capitalized JSON keys onto camel-case properties.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class NewCategoryBean(
    @SerializedName("ImgUrl") var imgUrl: String? = "",
    @SerializedName("TypeId") var typeId: String? = "",
    @SerializedName("TypeName") var typeName: String? = "",
    @SerializedName("Label") var label: List<String>? = emptyList()
)

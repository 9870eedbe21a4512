/*
 * Gson maps four capitalised JSON keys here. Every parameter has a default, so any key missing
 * from the JSON keeps its default.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class CustomBean(
        @SerializedName("ImgUrl") var imgUrl: String = "",
        @SerializedName("DicTypeId") var dicTypeId: Int = 0,
        @SerializedName("TypeName") var typeName: String = "",
        @SerializedName("IsState") var isState: Boolean = false
)

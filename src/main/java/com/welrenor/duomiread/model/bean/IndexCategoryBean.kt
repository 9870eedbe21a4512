/*
 * Gson model for one index category entry; the JSON keys ImgUrl and Name map onto lowercase
 * properties.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class IndexCategoryBean(
        var DicTypeId: String = "",
        var DicTypeName: String = "",
        @SerializedName("ImgUrl") var imgUrl: String,
        @SerializedName("Name") var name: String,
        var Type: String)

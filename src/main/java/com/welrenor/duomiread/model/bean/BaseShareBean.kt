/*
 * Share data in which Gson maps remark, title and url to capitalized keys, while Rules keeps its
 * own name.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class BaseShareBean(
    @SerializedName("Remark") var remark: String = "",
    @SerializedName("Title") var title: String = "",
    var Rules: String = "",
    @SerializedName("Url") var url: String = ""
)

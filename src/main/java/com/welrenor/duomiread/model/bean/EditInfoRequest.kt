/*
 * Holds profile edits; Gson writes the nick property under the JSON key nickName.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class EditInfoRequest (
    var headImg:String?="",
    @SerializedName("nickName") var  nick: String? = "",
    var sex:String?=""
)

/*
 * Gson maps bindingData under its own name, bindingkey to the JSON key "type" and smscode to
 * "code", each defaulting to an empty string.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class BindRequest (
    var bindingData :String? = "",
    @SerializedName("type") var bindingkey :String? = "",
    @SerializedName("code") var smscode :String? = ""
)

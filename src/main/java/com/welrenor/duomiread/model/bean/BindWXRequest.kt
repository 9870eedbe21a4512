/*
 * Gson serializes wxId under "openId" and unionId under "Confirm", both defaulting to empty
 * strings.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class BindWXRequest (
    @SerializedName("openId") var wxId :String? = "",
    @SerializedName("Confirm") var unionId :String? = ""
)

/*
 * Request body in which Gson sends sourceId as "Id" and state as "key"; IsDMSystem defaults to
 * "0".
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class BaseRequest(
    @SerializedName("Id") var sourceId: String? = "",
    var IsDMSystem: String? = "0",
    var deviceId: String? = "",
    var novelId: String? = "",
    @SerializedName("key") var state: String? = "",
    @SerializedName("ActiveType") var activeType: String? = ""
)

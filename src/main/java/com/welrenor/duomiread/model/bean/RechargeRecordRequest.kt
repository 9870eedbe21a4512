/*
 * Paging query for recharge records; Gson writes type under the key Time, businesstype under Type
 * and pagenum under pagesize.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class RechargeRecordRequest(
    @SerializedName("Time") var type: String? = "",
    @SerializedName("Type") var businesstype: Int? = 0,
    var page: String? = "",
    @SerializedName("pagesize") var pagenum: String? = ""
)

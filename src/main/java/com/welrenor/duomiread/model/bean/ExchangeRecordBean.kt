/*
 * Holds one exchange record as nullable strings; Gson maps capitalized JSON keys onto lowercase
 * properties.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class ExchangeRecordBean (
    @SerializedName("Amount") var amount: String? = "",
    @SerializedName("ArrivalTime") var  arrivalTime: String? = "",
    @SerializedName("CreateTime") var createTime:String?="",
    var  Id: String? = "",
    @SerializedName("Number") var number:String?="",
    @SerializedName("Status") var status:String?=""
)

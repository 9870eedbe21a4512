package com.welrenor.duomiread.model.bean

/**
 * Amount, Number and Status stay strings, so no numeric or status checks happen here.
 */
data class ExchangeRecordBean (
    var Amount: String? = "",
    var  ArrivalTime: String? = "",
    var CreateTime:String?="",
    var  Id: String? = "",
    var Number:String?="",
    var Status:String?=""
)

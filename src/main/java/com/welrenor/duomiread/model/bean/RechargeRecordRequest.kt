package com.welrenor.duomiread.model.bean

/**
 * page and pagesize are strings, not numbers; Type defaults to 0 when omitted.
 */
data class RechargeRecordRequest(
    var Time: String? = "",
    var Type: Int? = 0,
    var page: String? = "",
    var pagesize: String? = ""
)

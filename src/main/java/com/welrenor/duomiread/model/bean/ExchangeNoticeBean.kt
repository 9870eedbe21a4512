/*
 * Holds a notice's id and message plus its effective and expired times as strings.
 */
package com.welrenor.duomiread.model.bean

data class ExchangeNoticeBean (
    var Id: String? = "",
    var  Msg: String? = "",
    var EffectiveTime:String?="",
    var ExpiredTime:String?=""
)

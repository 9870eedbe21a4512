package com.welrenor.duomiread.model.bean

/**
 * All three fields are strings that default to empty; sex is not limited to any fixed set.
 */
data class EditInfoRequest (
    var headImg:String?="",
    var  nickName: String? = "",
    var sex:String?=""
)

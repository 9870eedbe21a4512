package com.welrenor.duomiread.model.bean

/**
 * Every field is nullable; IsDMSystem alone defaults to "0", the rest to empty.
 */
data class BaseRequest(
    var Id: String? = "",
    var IsDMSystem: String? = "0",
    var deviceId: String? = "",
    var novelId: String? = "",
    var key: String? = "",
    var ActiveType: String? = ""
)

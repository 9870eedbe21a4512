package com.welrenor.duomiread.model.bean

/**
 * Every field defaults to an empty string but can still be set to null.
 */
data class BindRequest (
    var bindingData :String? = "",
    var type :String? = "",
    var code :String? = ""
)

package com.welrenor.duomiread.model.bean

/**
 * Omitted fields become empty strings, yet each field still accepts null.
 */
data class ChangePhoneRequest(
    var OldMobile :String? ="",
    var NewMobile :String? ="",
    var code :String? ="",
    var Confirm :String? =""
)

/*
 * Groups eight nullable string fields, all defaulting to an empty string, so a default-constructed
 * instance never holds null until something assigns it.
 */
package com.welrenor.duomiread.model.bean

data class RechargeBean(var appid: String? = "",
                        var noncestr: String? = "",
                        var `package`: String? = "",
                        var partnerid: String? = "",
                        var prepayid: String? = "",
                        var sign: String? = "",
                        var timestamp: String? = "",
                        var payData: String? = "")

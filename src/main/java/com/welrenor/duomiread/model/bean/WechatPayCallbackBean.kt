/*
 * Holds a single nullable integer code for a WeChat pay callback, defaulting to zero.
 */
package com.welrenor.duomiread.model.bean

data class WechatPayCallbackBean(
    var code: Int? = 0
)

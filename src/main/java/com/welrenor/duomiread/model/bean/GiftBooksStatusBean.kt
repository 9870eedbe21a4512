/*
 * Status holder; isShow is a nullable String, not a Boolean.
 */
package com.welrenor.duomiread.model.bean

data class GiftBooksStatusBean(
        var isShow: String? = "",
        var settingId: String? = "",
)

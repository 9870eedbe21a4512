/*
 * Holds two hint strings, both defaulting to empty when not given.
 */
package com.welrenor.duomiread.model.bean

data class UnlockRewardBean(
    var PrizeHint: String = "",
    var ProgressHint: String = ""
)

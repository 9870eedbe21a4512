/*
 * Carries an activity id and news text, both nullable, defaulting empty.
 */
package com.welrenor.duomiread.model.bean

data class GiftBookRewardBean(
        var ActivityId: String? = "",
        var News: String? = "",
)

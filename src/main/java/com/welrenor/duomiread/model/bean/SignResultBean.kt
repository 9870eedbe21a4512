package com.welrenor.duomiread.model.bean

/**
 * 签到奖励: one prize of a sign-in; prizeType 1 书豆, 2 书券, 3 to 7 the other prizes.
 */
data class SignResultBean(
    var prizeType: Int = 0,
    var prizeNumber: Int = 0
)

package com.welrenor.duomiread.model.bean

import android.support.annotation.DrawableRes

/**
 * 签到天: one day of the sign-in row; name is the reward text, isChecked marks a signed day.
 */
data class SignDayBean(var name: String, @DrawableRes var bgRes: Int, var isChecked: Boolean)

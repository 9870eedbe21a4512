package com.welrenor.duomiread.model.bean

import android.support.annotation.DrawableRes

/**
 * 签到等级: one level of the sign-in ladder; isChecked marks a level reached.
 */
data class SignLevelBean(var name: String, @DrawableRes var bgRes: Int, var isChecked: Boolean)

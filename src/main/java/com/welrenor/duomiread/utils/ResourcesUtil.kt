/*
 * Reads string resources through AppConfig's instance, so callers need no Context of their own.
 */
package com.welrenor.duomiread.utils

import android.support.annotation.StringRes

import com.welrenor.duomiread.AppConfig

/**
 * 从资源文件获取string
 */
object  ResourcesUtil {
    fun getString(@StringRes str:Int):String{
        return AppConfig.getInstance().resources.getString(str)
    }
}

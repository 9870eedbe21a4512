/*
 * Date formatting and same-day checks, using the device's default locale and time zone.
 */
package com.zennorex.appbase.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 时间工具
 */
object TimeUtils {

    val DEFAULT_SDF3 = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /**
     * 毫秒时间戳按 format 格式化，为 null 时返回空字符串
     */
    fun milliseconds2String(millis: Long?, format: SimpleDateFormat): String {
        return if (millis == null) "" else format.format(Date(millis))
    }

    /**
     * 是否同一天
     */
    fun isSameDate(date1: Date, date2: Date): Boolean {
        val c1 = Calendar.getInstance().apply { time = date1 }
        val c2 = Calendar.getInstance().apply { time = date2 }
        // Both the year and the day of the year must match, so 31 December and the following 1
        // January count as different days.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)
    }
}

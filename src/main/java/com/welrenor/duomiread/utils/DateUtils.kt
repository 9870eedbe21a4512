package com.welrenor.duomiread.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日期工具
 */
object DateUtils {

    /**
     * The server's Unix seconds (as a string) to a "yyyy-MM-dd" date; a non-number is returned as it is.
     */
    @JvmStatic
    fun dateToStamp(date: String): String {
        val seconds = date.trim().toLongOrNull() ?: return date
        return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(seconds * 1000))
    }
}

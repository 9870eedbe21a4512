/*
 * Returns the app's external cache directory, or the internal one when external storage is
 * unavailable.
 */
package com.zennorex.appbase.utils

import android.content.Context

/**
 * 文件工具
 */
object FileUtils {

    /**
     * 缓存目录：优先外部存储的应用缓存目录
     */
    fun getCachePath(context: Context): String {
        return (context.externalCacheDir ?: context.cacheDir).absolutePath
    }
}

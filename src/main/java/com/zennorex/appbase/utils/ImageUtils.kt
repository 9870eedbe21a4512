/*
 * Saves a bitmap into the system image gallery through MediaStore; a null bitmap does nothing.
 */
package com.zennorex.appbase.utils

import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore

/**
 * 图片工具
 */
object ImageUtils {

    /**
     * 保存图片到系统相册
     */
    fun saveImageToGallery(context: Context, bitmap: Bitmap?) {
        if (bitmap == null) {
            return
        }
        // The title is "share_" plus the current milliseconds, so each save gets its own name.
        MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "share_" + System.currentTimeMillis(), null)
    }
}

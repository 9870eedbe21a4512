/*
 * Turns a local image file into a Base64 string.
 */
package com.welrenor.duomiread.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import java.io.ByteArrayOutputStream

/**
 * 图片转 base64（头像、举报图片随请求以 data URI 上传）
 */
object ImageUtils {

    /**
     * 读出本地图片，按 imgFormat 压缩（"png" 为 PNG，其余为 JPEG）后转成 base64；路径为空或读不出图片时返回 ""
     */
    fun imgToBase64(imgPath: String?, imgFormat: String?): String {
        val bitmap = BitmapFactory.decodeFile(imgPath ?: return "") ?: return ""
        val out = ByteArrayOutputStream()
        // Quality 80 affects JPEG only; PNG is lossless and ignores it.
        bitmap.compress(if (imgFormat == "png") Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 80, out)
        // NO_WRAP gives one line with no line breaks, ready to place after a data URI prefix.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }
}

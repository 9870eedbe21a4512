/*
 * Opens the system package installer for an APK file.
 */
package com.welrenor.duomiread.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import java.io.File

/**
 * 应用相关工具
 */
object AppUtils {

    /**
     * 调起系统安装界面安装 apk；7.0 起经 FileProvider 交出文件
     */
    fun installApk(context: Context, file: File) {
        val intent = Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(context, context.packageName + ".fileProvider", file)
        } else {
            Uri.fromFile(file)
        }
        context.startActivity(intent.setDataAndType(uri, "application/vnd.android.package-archive"))
    }
}

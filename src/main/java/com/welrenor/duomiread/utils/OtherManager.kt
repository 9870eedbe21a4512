/*
 * Tells whether two client apps are installed by asking PackageManager for their package info;
 * NameNotFoundException means not installed.
 */
package com.welrenor.duomiread.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * 第三方客户端是否已安装
 */
object OtherManager {

    fun isWxAvilible(context: Context): Boolean = isInstalled(context, "com.tencent.mm")

    fun isQQClientAvailable(context: Context): Boolean = isInstalled(context, "com.tencent.mobileqq")

    private fun isInstalled(context: Context, packageName: String): Boolean {
        return try {
            // Flags 0 asks for the basic info only; the result itself is not used.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}

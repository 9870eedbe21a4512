/*
 * Thin wrapper over android.util.Log. The one-argument calls use a shared tag, which is
 * "CustomLog" until init replaces it with the package name. A null message is logged as the text
 * "null".
 */
package com.zennorex.appbase.utils

import android.content.Context
import android.util.Log

/**
 * 日志工具，默认 tag 为应用包名
 */
object CustomLog {

    private var tag = "CustomLog"

    fun init(context: Context) {
        tag = context.packageName
    }

    fun d(msg: String?) {
        Log.d(tag, msg.toString())
    }

    fun d(tag: String?, msg: String?) {
        Log.d(tag, msg.toString())
    }

    fun e(msg: String?) {
        Log.e(tag, msg.toString())
    }

    fun e(tag: String?, msg: String?) {
        Log.e(tag, msg.toString())
    }
}

/*
 * Reports whether the active network is connected; a null context, a missing service or no active
 * network all give false.
 */
package com.zennorex.appbase.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * 网络状态
 */
object NetworkUtils {

    fun isConnected(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }
}

/*
 * Application class that records itself for getInstance and reads the Walle install channel at
 * startup.
 */
package com.welrenor.duomiread

import com.meituan.android.walle.WalleChannelReader
import com.zennorex.appbase.BaseApplication

/**
 * 应用程序
 */
class AppConfig : BaseApplication() {

    override fun onCreate() {
        instance = this
        channel = WalleChannelReader.getChannel(this) ?: ""
        // Both are set before the base startup runs, so that startup can already use them.
        super.onCreate()
    }

    companion object {
        private lateinit var instance: AppConfig

        @JvmStatic
        fun getInstance(): AppConfig = instance
    }
}

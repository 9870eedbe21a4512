package com.welrenor.duomiread

import com.zennorex.appbase.BaseApplication

/**
 * 应用程序
 */
class AppConfig : BaseApplication() {

    override fun onCreate() {
        instance = this
        super.onCreate()
    }

    companion object {
        private lateinit var instance: AppConfig

        @JvmStatic
        fun getInstance(): AppConfig = instance
    }
}

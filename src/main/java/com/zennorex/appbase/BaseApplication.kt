/*
 * Android application base that creates a delegate as soon as a base context is attached. On
 * create it sets up the logging, toast and shared-preference helpers, then passes itself and the
 * channel to the delegate, which is also called on terminate.
 */
package com.zennorex.appbase

import android.content.Context
import android.support.multidex.MultiDexApplication

import com.zennorex.appbase.utils.CustomLog
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.utils.ToastTools

/**
 * 应用程序
 */
abstract class BaseApplication : MultiDexApplication() {

    /**
     * Read once in onCreate and passed to the delegate, so a subclass must assign it before
     * calling super.onCreate for the value to reach the delegate.
     */
    var channel: String = ""

    /**
     * Stays null until attachBaseContext runs, which the system does before onCreate, so the later
     * safe calls reach the delegate in normal startup.
     */
    private var applicationDelegate: ApplicationDelegate? = null

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        applicationDelegate = ApplicationDelegate()
        applicationDelegate?.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        CustomLog.init(this)
        ToastTools.init(this)
        SPUtils.init(this)
        applicationDelegate?.onCreate(this, channel)
    }


    override fun onTerminate() {
        super.onTerminate()
        applicationDelegate?.onTerminate(this)
    }


}

/*
 * The three application lifecycle hooks that a module registers through
 * IModuleConfig.injectAppLifecycle.
 */
package com.zennorex.appbase.module

import android.app.Application
import android.content.Context

/**
 * 模块的 Application 生命周期，由 ApplicationDelegate 转发
 */
interface IAppLife {

    fun attachBaseContext(base: Context)

    fun onCreate(application: Application)

    fun onTerminate(application: Application)
}

package com.zennorex.appbase.module

import android.app.Application
import android.content.Context

/**
 * 模块配置：在 AndroidManifest 的 application 里以
 * `<meta-data android:name="模块配置类全名" android:value="IModuleConfig" />` 声明，
 * 由 ApplicationDelegate 找到并创建
 */
interface IModuleConfig {

    fun injectAppLifecycle(context: Context, iAppLifes: MutableList<IAppLife>)

    fun injectActivityLifecycle(context: Context, lifecycleCallbackses: MutableList<Application.ActivityLifecycleCallbacks>)
}

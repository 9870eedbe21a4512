/*
 * Forwards the host Application's lifecycle to module code found at runtime. attachBaseContext
 * must run first. It reads the manifest meta-data, creates each module config by reflection and
 * lets it fill the shared appLifes and activityLifecycles lists, then calls attachBaseContext on
 * each collected IAppLife. onCreate then calls each IAppLife in list order and registers every
 * collected activity callback. onTerminate notifies the same IAppLife objects and unregisters the
 * same callbacks.
 */
package com.zennorex.appbase

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager

import com.zennorex.appbase.module.IAppLife
import com.zennorex.appbase.module.IModuleConfig
import com.zennorex.appbase.utils.CustomLog

/**
 * Application 代理：找到 AndroidManifest 中声明的模块配置（meta-data 值为 IModuleConfig），
 * 把各模块的生命周期和 Activity 回调转发/注册到应用
 */
class ApplicationDelegate {

    /**
     * Both lists are filled only in attachBaseContext. If onCreate runs without it, the lists are
     * empty and nothing is forwarded.
     */
    private val appLifes: MutableList<IAppLife> = ArrayList()
    private val activityLifecycles: MutableList<Application.ActivityLifecycleCallbacks> = ArrayList()

    fun attachBaseContext(base: Context) {
        for (config in parseModuleConfigs(base)) {
            config.injectAppLifecycle(base, appLifes)
            config.injectActivityLifecycle(base, activityLifecycles)
        }
        for (life in appLifes) {
            life.attachBaseContext(base)
        }
    }

    fun onCreate(app: Application, channel: String) {
        CustomLog.d("ApplicationDelegate onCreate, channel: $channel, modules: ${appLifes.size}")
        for (life in appLifes) {
            life.onCreate(app)
        }
        for (callbacks in activityLifecycles) {
            app.registerActivityLifecycleCallbacks(callbacks)
        }
    }

    fun onTerminate(app: Application) {
        for (life in appLifes) {
            life.onTerminate(app)
        }
        for (callbacks in activityLifecycles) {
            app.unregisterActivityLifecycleCallbacks(callbacks)
        }
    }

    /**
     * 读取 application 的 meta-data，值为 IModuleConfig 的键就是模块配置类名
     */
    private fun parseModuleConfigs(context: Context): List<IModuleConfig> {
        val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val metaData = appInfo.metaData ?: return emptyList()
        // Each key whose value equals MODULE_VALUE is taken as a class name. Class.forName and
        // newInstance throw if the class is missing or has no accessible no-argument constructor,
        // and the cast throws if the class does not implement IModuleConfig.
        return metaData.keySet()
                .filter { MODULE_VALUE == metaData.get(it) }
                .map { Class.forName(it).newInstance() as IModuleConfig }
    }

    companion object {
        private const val MODULE_VALUE = "IModuleConfig"
    }
}

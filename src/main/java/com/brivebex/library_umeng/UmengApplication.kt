/*
 * Hooks Umeng into the app's module lifecycle: injectAppLifecycle adds this object to the app-life
 * list, and its onCreate initializes the Umeng SDK for phones, registers WeChat credentials and
 * attaches a share config. The other lifecycle hooks do nothing.
 */
package com.brivebex.library_umeng

import android.app.Application
import android.content.Context

import com.zennorex.appbase.module.IAppLife
import com.zennorex.appbase.module.IModuleConfig
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig

class UmengApplication : IModuleConfig, IAppLife {
    override fun injectAppLifecycle(context: Context, iAppLifes: MutableList<IAppLife>) {
        iAppLifes.add(this)
    }

    override fun onTerminate(application: Application) {
    }

    override fun attachBaseContext(base: Context) {
    }

    override fun injectActivityLifecycle(context: Context, lifecycleCallbackses: MutableList<Application.ActivityLifecycleCallbacks>) {
    }

    override fun onCreate(application: Application) {
        UMConfigure.init(application, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "")
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET")

        // The share config is attached after UMConfigure.init and asks for authorization whenever
        // user info is fetched.
        val config = UMShareConfig()
        config.isNeedAuthOnGetUserInfo(true)
        UMShareAPI.get(application).setShareConfig(config)

    }
}

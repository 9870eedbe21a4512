package com.welrenor.duomiread

import android.util.Log
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.utils.ToastTools
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/**
 * The application as the manifest names it starts: its delegate runs the Umeng module, and the
 * base utilities it initialises work.
 */
@RunWith(RobolectricTestRunner::class)
class AppConfigTest {

    @Test
    fun applicationStartsWithItsModules() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is AppConfig)
        assertSame(app, AppConfig.getInstance())
        // UmengApplication.onCreate, reached only through the manifest's module list
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").any { it.type == Log.INFO && it.msg.contains("init") })

        SPUtils.putString("k", "v")
        assertEquals("v", app.getSharedPreferences("app_config", 0).getString("k", null))
        ToastTools.showToast("hello")
        assertEquals("hello", ShadowToast.getTextOfLatestToast())
    }
}

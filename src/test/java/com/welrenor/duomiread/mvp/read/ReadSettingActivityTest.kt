/*
 * Drives ReadSettingActivity and PayModeActivity with touch events and clicks, then checks that
 * the choices reach ReadSettingManager and SPUtils, where the reader reads them.
 */
package com.welrenor.duomiread.mvp.read

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.suke.widget.SwitchButton
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.mine.setting.PayModeActivity
import com.welrenor.duomiread.widget.page.ReadSettingManager
import com.zennorex.appbase.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Reader settings: volume-key paging is switched on, and the pay mode picked behind the auto-pay
 * switch is the one the reader reads when it unlocks a chapter.
 */
@RunWith(RobolectricTestRunner::class)
class ReadSettingActivityTest {

    /**
     * SwitchButton is toggled through real touch events: a down and an up 50 ms later at the
     * centre, followed by idling the main looper to run what they post.
     */
    private fun tap(v: View) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.width / 2f, v.height / 2f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.width / 2f, v.height / 2f, 0))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun volumeKeysAndPayMode() {
        val settings = Robolectric.buildActivity(ReadSettingActivity::class.java).setup().get()
        tap(settings.findViewById<SwitchButton>(R.id.isVolumeTurnPageSb)!!)
        assertTrue(ReadSettingManager.getInstance().isVolumeTurnPage())

        val payRow = settings.findViewById<View>(R.id.defaultPayModeLl)!!
        // The pay mode row stays hidden until auto-pay is switched on.
        assertEquals(View.GONE, payRow.visibility)
        tap(settings.findViewById<SwitchButton>(R.id.isAutoPaySb)!!)
        assertEquals(View.VISIBLE, payRow.visibility)
        payRow.performClick()
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(PayModeActivity::class.java.name, intent.component!!.className)

        val payMode = Robolectric.buildActivity(PayModeActivity::class.java, intent).setup().get()
        // The second option is marked when the screen opens; choosing the first clears that mark.
        assertEquals(View.VISIBLE, payMode.findViewById<View>(R.id.payIv2)!!.visibility)
        payMode.findViewById<View>(R.id.payLl1)!!.performClick()
        assertEquals(View.GONE, payMode.findViewById<View>(R.id.payIv2)!!.visibility)
        // what ReadFragment reads before it unlocks a chapter: "2" pays with beans, else coins
        assertTrue(SPUtils.getBoolean("whether_auto_pay", false)!!)
        // The default "2" would come back if nothing were stored, so reading "1" shows the choice
        // was written.
        assertEquals("1", SPUtils.getString("default_pay_mode", "2"))
    }
}

package com.welrenor.duomiread.mvp.discovery

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.welrenor.duomiread.R
import com.welrenor.duomiread.TestServer
import com.wheel.library.view.WheelSurfView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The lottery wheel: a spin stops on the sector of the prize the server drew, and a second spin
 * before the server's wait is over is refused.
 */
@RunWith(RobolectricTestRunner::class)
class WheelActivityTest {

    @Before
    fun setUp() {
        TestServer.start()
        TestServer.syncRx()
        TestServer.visitorLogin()
    }

    @After
    fun tearDown() = TestServer.resetRx()

    @Test
    fun spinLandsOnTheDrawnPrize() {
        val activity = Robolectric.buildActivity(WheelActivity::class.java).setup().get()
        val wheel = activity.findViewById<WheelSurfView>(R.id.wheelSurfView)!!
        assertEquals(View.VISIBLE, wheel.visibility)
        val start = wheel.getChildAt(1)
        assertTrue(start.isEnabled)

        start.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // the prize the server drew, and the sector the wheel stopped on
        val won = activity.findViewById<TextView>(R.id.lottery_next_time)!!.tag.toString().trim()
        assertEquals(won, activity.findViewById<TextView>(R.id.whell_text)!!.text.toString())
        assertEquals("获得$won", ShadowToast.getTextOfLatestToast())

        assertFalse(start.isEnabled)
        start.performClick()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下次抽奖还要等"))
    }
}

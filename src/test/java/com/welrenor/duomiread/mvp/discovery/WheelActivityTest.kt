/*
 * Drives WheelActivity's lottery wheel as a signed-in visitor, with TestServer answering and Rx
 * made synchronous. A spin starts when the test clicks child 1 of the WheelSurfView; the main
 * looper is then advanced ten seconds so the spin and the handling of its result finish. The prize
 * the server drew is read from the tag of lottery_next_time and compared with the text of
 * whell_text, the sector the wheel stopped on. TestServer.answering replaces the prize list or the
 * draw reply to test a six-sector wheel and replies the app cannot read. The last test checks that
 * the countdown text stops changing once the activity is destroyed.
 */
package com.welrenor.duomiread.mvp.discovery

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.welrenor.duomiread.R
import com.welrenor.duomiread.TestServer
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.mvp.discovery.listener.LotteryApi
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
 * before the server's wait is over is refused; a draw refused gives the controls back, a failed
 * request is reported; the countdown ends with the screen.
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
        // The tests use child 1 of the wheel view as the start control.
        val start = wheel.getChildAt(1)
        assertTrue(start.isEnabled)

        start.performClick()
        // Ten seconds of main-looper time let the spin animation and the result handling run to
        // their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // the prize the server drew, and the sector the wheel stopped on
        val won = activity.findViewById<TextView>(R.id.lottery_next_time)!!.tag.toString().trim()
        assertEquals(won, activity.findViewById<TextView>(R.id.whell_text)!!.text.toString())
        assertEquals("获得$won", ShadowToast.getTextOfLatestToast())

        // After a draw the start control stays disabled, yet a tap still gets the wait toast.
        assertFalse(start.isEnabled)
        start.performClick()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下次抽奖还要等"))
    }

    @Test
    fun aWheelOfSixStopsOnTheDrawnPrize() {
        // Six grades, each with one prize of grade × 10 beans; the draw reply names grade 3 with
        // 30 beans, so whell_text only matches if the wheel maps six grades to six sectors
        // correctly.
        val prizes = (1..6).map { mapOf("grade" to it, "prizesList" to listOf(mapOf("prizeType" to "1", "prizeMsg" to "${it * 10}书豆"))) }
        TestServer.answering("Lottery/GetLotteryList", { mapOf("lotteryPrizesList" to prizes, "nextLotterySeconds" to 0) }) {
            TestServer.answering("Lottery/Lottery", { mapOf("grade" to 3, "prizeList" to listOf(mapOf("prizeMsg" to "30书豆")), "nextLotterySeconds" to 3600) }) {
                val activity = Robolectric.buildActivity(WheelActivity::class.java).setup().get()
                activity.findViewById<WheelSurfView>(R.id.wheelSurfView)!!.getChildAt(1).performClick()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
                assertEquals("30书豆", activity.findViewById<TextView>(R.id.whell_text)!!.text.toString())
            }
        }
    }

    @Test
    fun aRefusedDrawGivesTheControlsBack() {
        val activity = Robolectric.buildActivity(WheelActivity::class.java).setup().get()
        val start = activity.findViewById<WheelSurfView>(R.id.wheelSurfView)!!.getChildAt(1)
        val close = activity.findViewById<View>(R.id.wheel_close_imageview)!!

        // drawn meanwhile elsewhere: the server refuses this screen's draw
        RetrofitUtil.getInstance().getProxy(LotteryApi::class.java).lottery().blockingFirst()
        start.performClick()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下次抽奖还要等"))
        assertTrue(close.isEnabled)
        assertTrue(start.isEnabled)
        close.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anUnreadableDrawIsReported() {
        val activity = Robolectric.buildActivity(WheelActivity::class.java).setup().get()
        // An empty draw reply cannot be read; the override holds only for this one click.
        TestServer.answering("Lottery/Lottery", { "" }) {
            activity.findViewById<WheelSurfView>(R.id.wheelSurfView)!!.getChildAt(1).performClick()
        }
        assertEquals("error", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anUnreadablePrizeListIsReported() {
        // An empty prize-list reply during setup is reported with the same "error" toast.
        TestServer.answering("Lottery/GetLotteryList", { "" }) { Robolectric.buildActivity(WheelActivity::class.java).setup() }
        assertEquals("error", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theCountdownEndsWithTheScreen() {
        val controller = Robolectric.buildActivity(WheelActivity::class.java).setup()
        controller.get().findViewById<WheelSurfView>(R.id.wheelSurfView)!!.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        val next = controller.get().findViewById<TextView>(R.id.lottery_next_time)!!
        // The countdown text is captured once after the draw.
        val shown = next.text.toString()
        assertTrue(shown.startsWith("距离下次抽奖"))

        controller.pause().stop().destroy()
        // Three seconds of main-looper time pass after the destroy; unchanged text shows the
        // countdown no longer updates the view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(shown, next.text.toString())
    }
}

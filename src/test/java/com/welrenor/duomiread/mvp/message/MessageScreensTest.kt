/*
 * Drives the message screen as a visitor and checks which rows carry the unread mark as they are
 * opened and cleared. `setUp` starts `TestServer`, calls `syncRx` and logs in a visitor, and
 * `tearDown` undoes the `syncRx`. The helpers chain: `open` builds an activity, `list` finds a
 * tab's `RecyclerView`, `row` lays it out and finds a row by title, and `isNew` reads its mark.
 * The single test runs in order. Read state is set by the first screen, then read back through a
 * second `MessageActivity` instance, so the later steps depend on the earlier ones.
 */
package com.welrenor.duomiread.mvp.message

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.welrenor.duomiread.BuildConfig
import com.welrenor.duomiread.R
import com.welrenor.duomiread.TestServer
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Messages and notices: reading one, reading all, following a notice's link; read marks stay on the server.
 */
@RunWith(RobolectricTestRunner::class)
class MessageScreensTest {

    @Before
    fun setUp() {
        // The server must be running before `visitorLogin`, since the login is a server request.
        TestServer.start()
        TestServer.syncRx()
        TestServer.visitorLogin()
    }

    @After
    fun tearDown() = TestServer.resetRx()

    /**
     * Runs every task already posted to the main looper, so that results posted by clicks and
     * loads reach the views before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * `setup()` takes the activity through create, start and resume, and the following `idle()`
     * lets its first loads land before the caller reads any view.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), cls)): T =
            Robolectric.buildActivity(cls, intent).setup().get().also { idle() }

    /** The list of tab [tab] (0 messages, 1 notices). */
    private fun MessageActivity.list(tab: Int): RecyclerView =
            supportFragmentManager.fragments.filterIsInstance<MessageListFragment>()
                    .first { it.arguments!!.getInt("TYPE") == tab + 1 }.view!!.findViewById<RecyclerView>(R.id.recyclerView)!!

    /** The row titled [title], laid out afresh. */
    private fun RecyclerView.row(title: String): View {
        // A `RecyclerView` that is not attached to a window has no children until it is measured
        // and laid out. A fixed 1080 by 2000 pixel box makes the visible rows exist, and it
        // rebinds them after data changes.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 2000)
        // Only laid-out children are searched, so a title below the 2000-pixel box would throw
        // `NoSuchElementException`.
        return (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView>(R.id.msg_title_text)!!.text.toString() == title }
    }

    private fun View.isNew() = findViewById<View>(R.id.msg_new)!!.visibility == View.VISIBLE

    @Test
    fun readMessagesAndFollowANoticeLink() {
        val screen = open(MessageActivity::class.java)
        val messages = screen.list(0)
        // The messages tab is expected to hold three items. Tab index 0 matches the fragment whose
        // TYPE argument is 1.
        assertEquals(3, messages.adapter!!.itemCount)
        assertTrue(messages.row("《山海信使》更新了").isNew())

        // an update message opens its book and is read from then on
        messages.row("《山海信使》更新了").performClick()
        // `nextStartedActivity` removes the intent it returns, so each later check sees only
        // activities started after this point.
        val book = shadowOf(screen).nextStartedActivity
        assertEquals(BookDetailActivity::class.java.name, book.component!!.className)
        assertEquals("2", book.getStringExtra(CommonConstants.NOVELID))
        // Re-laying out the row rebinds it, which shows that the click cleared the mark on this
        // row only, while the row checked next keeps its mark.
        assertEquals(false, messages.row("《山海信使》更新了").isNew())
        assertTrue(messages.row("会员月卡上新").isNew())

        // a notice with a link opens it in the web view
        screen.list(1).row("用户协议更新").performClick()
        // Advances the main looper clock by 300 ms, so that work the notice click posts with a
        // delay runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val link = shadowOf(screen).nextStartedActivity
        assertEquals(BuildConfig.BASE_URL + "share/notice/2", link.getStringExtra("URL"))
        // Opening `WebViewActivity` with the very intent the notice produced checks that the URL
        // extra is what the `WebView` loads.
        val page = open(WebViewActivity::class.java, link)
        assertEquals(BuildConfig.BASE_URL + "share/notice/2", shadowOf(page.findViewById<WebView>(R.id.webView)!!).lastLoadedUrl)

        // read all (the toolbar button) on the messages tab; the marks come back from the server
        screen.findViewById<View>(R.id.toolbarMoreIv)!!.performClick()
        assertEquals("全部消息已读", ShadowToast.getTextOfLatestToast())
        // A fresh `MessageActivity` reloads both tabs, so the missing marks here must come from
        // what the server stored, not from the first screen's memory.
        val again = open(MessageActivity::class.java)
        assertEquals(false, again.list(0).row("会员月卡上新").isNew())
        assertEquals(false, again.list(1).row("用户协议更新").isNew())
        assertTrue(again.list(1).row("系统维护通知").isNew())

        // a notice with no link opens nothing
        again.list(1).row("系统维护通知").performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // `assertNull` holds only if the click on the linkless notice started no activity even
        // after the same 300 ms delay.
        assertNull(shadowOf(again).nextStartedActivity)
    }
}

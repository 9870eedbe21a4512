/*
 * Checks the discovery screens as a signed-in visitor: the DiscoveryFragmentNew card strip inside
 * MainActivity, the DiscoveryActivity activity list with its join and claim buttons, its banner
 * page, and Invite2BookActivity. setUp starts TestServer with synchronous Rx and a visitor login.
 * Each test builds an activity, idles the main looper so posted work has run, finds list rows by
 * their text through row(), and reads where a tap leads from Robolectric's queue of started
 * activities. TestServer.answering replaces one endpoint's reply only while its block runs, which
 * lets a test feed a custom card list or a reply the app cannot read. pause().resume() makes the
 * screen load its list again.
 */
package com.welrenor.duomiread.mvp.discovery

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.welrenor.duomiread.R
import com.welrenor.duomiread.TestServer
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.BaseRequest
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.UserApi
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.bookstore.booklist.BookListActivity
import com.welrenor.duomiread.mvp.discovery_new.DiscoveryFragmentNew
import com.welrenor.duomiread.mvp.discovery_new.event.Invite2BookActivity
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The discovery tab's cards, the activity centre (join, claim, recommended book) and the gift-book screen,
 * against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class DiscoveryScreensTest {

    @Before
    fun setUp() {
        TestServer.start()
        TestServer.syncRx()
        TestServer.visitorLogin()
    }

    @After
    fun tearDown() = TestServer.resetRx()

    /**
     * Runs only the main-looper tasks already due; it does not advance the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() takes the activity through create, start and resume, and the idle that follows lets
     * the first load's callbacks reach the views before any assertion; the default intent carries
     * no extras.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), cls)): T =
            Robolectric.buildActivity(cls, intent).setup().get().also { idle() }

    /** The shown row whose text view [id] reads [text]. */
    private fun RecyclerView.row(id: Int, text: String): View {
        // Forces a 1080 by 4000 measure and layout so the RecyclerView binds its rows. Only rows
        // that fit in that area are searched, and first throws NoSuchElementException if none
        // shows the text.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView>(id)?.text?.toString() == text }
    }

    /**
     * nextStartedActivity also removes the intent from the queue, so each call sees the next start
     * only once.
     */
    private fun Activity.started(): Intent = shadowOf(this).nextStartedActivity

    @Test
    fun discoveryCardOpensItsTarget() {
        val main = open(MainActivity::class.java)
        // Page 2 of the home pager holds the discovery tab; the idle lets its fragment create its
        // view.
        main.findViewById<android.support.v4.view.ViewPager>(R.id.viewPager)!!.currentItem = 2
        idle()
        val tab = main.supportFragmentManager.fragments.first { it is DiscoveryFragmentNew }
        val cards = tab.view!!.findViewById<RecyclerView>(R.id.recyclerView)!!
        // The server's discovery list yields five cards.
        assertEquals(5, cards.adapter!!.itemCount)

        // the centred card opens its book; a side card only scrolls to the centre first
        cards.row(R.id.titleTv, "本周主推").performClick()
        val book = main.started()
        assertEquals(BookDetailActivity::class.java.name, book.component!!.className)
        assertEquals("2", book.getStringExtra(CommonConstants.NOVELID))

        // The queue is cleared so the null check below can only see a start caused by the
        // side-card tap.
        shadowOf(main).clearNextStartedActivities()
        cards.row(R.id.titleTv, "书单").performClick()
        assertNull(shadowOf(main).peekNextStartedActivity())
        // Two seconds of main-looper time let the side card finish moving to the centre, so the
        // second tap opens its target.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        cards.row(R.id.titleTv, "书单").performClick()
        val list = main.started()
        assertEquals(BookListActivity::class.java.name, list.component!!.className)
        // The book-list card passes its type as the TYPEID extra, "1" here.
        assertEquals("1", list.getStringExtra("TYPEID"))
    }

    @Test
    fun joinAnActivityClaimItsAwardAndOpenTheRecommendedBook() {
        // The controller is kept so the test can pause and resume the screen later.
        val controller = Robolectric.buildActivity(DiscoveryActivity::class.java).setup()
        val screen = controller.get()
        idle()
        val cards = screen.findViewById<RecyclerView>(R.id.discover_activity_center_recyclerview)!!
        // The button is looked up again on each call because the list redraws after every change,
        // and a view held from before may no longer belong to this card.
        fun join() = cards.row(R.id.discover_activity_center_item_title, "邀请好友一起读").findViewById<Button>(R.id.discover_acitivity_center_join)!!

        assertEquals("点我参加", join().text.toString())
        join().performClick()
        assertEquals("活动进行中", join().text.toString())
        // Joining also updates the screen's progress text, which is read back from the server's
        // reply.
        assertEquals("活跃度:9/10", screen.findViewById<TextView>(R.id.discover_activity_center_progress_text)!!.text.toString())

        // the invite activity is done once the user has shared (elsewhere; the screen reloads on return)
        RetrofitUtil.getInstance().getProxy(UserApi::class.java).shareActive(BaseRequest(activeType = "1")).blockingFirst()
        // Pausing and resuming makes the screen load its list again, so the card now shows the
        // finished invite activity.
        controller.pause().resume()
        idle()
        // This button reference is held on purpose, so the second tap below reaches it before the
        // card redraws.
        val claim = join()
        assertEquals("领取奖励", claim.text.toString())
        claim.performClick()
        assertEquals("1书券\n10经验\n", ShadowToast.getTextOfLatestToast())
        // a second tap before the card redraws is refused by the server
        claim.performClick()
        assertEquals("活动还没有完成", ShadowToast.getTextOfLatestToast())
        // After the refusal the card is drawn again and shows the join label.
        assertEquals("点我参加", join().text.toString())

        val recommended = cards.row(R.id.discover_activity_center_item_title, "推荐书共读")
                .findViewById<TextView>(R.id.discover_activity_center_item_recommendbook)!!
        assertEquals(View.VISIBLE, recommended.visibility)
        recommended.performClick()
        val book = screen.started()
        assertEquals(BookDetailActivity::class.java.name, book.component!!.className)
        // The recommended book's id is kept in the view's tag and passed on as the NOVELID extra.
        assertEquals(recommended.tag, book.getStringExtra(CommonConstants.NOVELID))
    }

    @Test
    fun aCardWithoutPromotionInfoOrPrizesShowsNeither() {
        val controller = Robolectric.buildActivity(DiscoveryActivity::class.java).setup()
        idle()
        val cards = controller.get().findViewById<RecyclerView>(R.id.discover_activity_center_recyclerview)!!
        // The six prize-slot layouts of an activity card.
        val slots = listOf(R.id.discover_acitivity_center_size_layout1, R.id.discover_acitivity_center_size_layout2, R.id.discover_acitivity_center_size_layout3,
                R.id.discover_acitivity_center_size_layout4, R.id.discover_acitivity_center_size_layout5, R.id.discover_acitivity_center_size_layout6)
        fun invite() = cards.row(R.id.discover_activity_center_item_title, "邀请好友一起读")
        // With the server's usual list the second slot is visible, so the all-invisible result
        // below can only come from the substituted card.
        assertEquals(View.VISIBLE, invite().findViewById<View>(R.id.discover_acitivity_center_size_layout2)!!.visibility)

        // the list again (on return to the screen): the joined invite card with no promotion info and no prize list
        val card = mapOf("id" to 2, "type" to 2, "title" to "邀请好友一起读", "remark" to "报名后分享 1 次即可领奖", "userStatus" to 0,
                "effectiveTime" to "0", "expiredTime" to "0")
        // The override holds only inside the block; the reload inside it reads this single-card
        // list, and later requests get the usual replies.
        TestServer.answering("Discovery/GetDiscoveryList", { mapOf("activityList" to listOf(card)) }) {
            controller.pause().resume()
            idle()
        }
        val shown = invite()
        // distinct() collapses the six visibilities to one value, so this asserts that all six
        // slots are invisible.
        assertEquals(listOf(View.INVISIBLE), slots.map { shown.findViewById<View>(it)!!.visibility }.distinct())
        shown.findViewById<View>(R.id.discover_activity_center_item_remark)!!.performClick()
        // Tapping the remark of a card without promotion info opens no dialog.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun failedJoinAndClaimAreReported() {
        val controller = Robolectric.buildActivity(DiscoveryActivity::class.java).setup()
        idle()
        val cards = controller.get().findViewById<RecyclerView>(R.id.discover_activity_center_recyclerview)!!
        fun join() = cards.row(R.id.discover_activity_center_item_title, "邀请好友一起读").findViewById<Button>(R.id.discover_acitivity_center_join)!!

        // answers the app cannot read
        TestServer.answering("Discovery/ReceiverActivity", { "" }) { join().performClick() }
        assertEquals("error", ShadowToast.getTextOfLatestToast())
        assertEquals("点我参加", join().text.toString())

        // userStatus 1 makes the card offer the claim button instead of the join button.
        val card = mapOf("id" to 2, "type" to 2, "title" to "邀请好友一起读", "remark" to "", "userStatus" to 1, "effectiveTime" to "0", "expiredTime" to "0")
        TestServer.answering("Discovery/GetDiscoveryList", { mapOf("activityList" to listOf(card)) }) {
            controller.pause().resume()
            idle()
        }
        assertEquals("领取奖励", join().text.toString())
        // Toasts are reset so the "error" checked next can only come from the claim tap, not from
        // the earlier join.
        ShadowToast.reset()
        TestServer.answering("Discovery/ReceiveAwards", { "" }) { join().performClick() }
        assertEquals("error", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aBookBannerOpensItsBook() {
        val screen = open(DiscoveryActivity::class.java)
        val page = screen.supportFragmentManager.fragments.first { it is DiscoveryFragmentJava } as DiscoveryFragmentJava
        // OnBannerClick is called directly with position 1, whose banner points to novel 2.
        page.OnBannerClick(1)
        val book = screen.started()
        assertEquals(BookDetailActivity::class.java.name, book.component!!.className)
        assertEquals("2", book.getStringExtra(CommonConstants.NOVELID))
    }

    @Test
    fun giftABookToFriends() {
        // sourceId "1" is the extra the gift screen reads to load its groups.
        val intent = Intent(RuntimeEnvironment.getApplication(), Invite2BookActivity::class.java).putExtra("sourceId", "1")
        val screen = open(Invite2BookActivity::class.java, intent)
        // The expected tip goes through the same Html.fromHtml conversion, so the line breaks it
        // adds for the paragraph match.
        assertEquals(Html.fromHtml("<p>选一本书分享给好友，分享后即可领取这本书的全本。</p>").toString(),
                screen.findViewById<TextView>(R.id.EventTipTv)!!.text.toString())
        val groups = screen.findViewById<RecyclerView>(R.id.recyclerView)!!
        groups.row(R.id.tv_bookShareText, "男生精选").findViewById<View>(R.id.tv_bookShare)!!.performClick()
        // The idle lets the share sheet open before its first option is tapped.
        idle()
        // the share sheet: WeChat; the share stand-in answers cancel
        screen.dialogHelper!!.dialog!!.findViewById<View>(R.id.shareTv1)!!.performClick()
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast())

        // the chosen book is now the one to read; the other group's book can no longer be given
        val again = open(Invite2BookActivity::class.java, intent)
        val rows = again.findViewById<RecyclerView>(R.id.recyclerView)!!
        assertEquals("阅读", rows.row(R.id.tv_bookShareText, "男生精选").findViewById<TextView>(R.id.tv_bookShare)!!.text.toString())
        val other = rows.row(R.id.tv_bookShareText, "女生精选").findViewById<TextView>(R.id.tv_bookShare)!!
        // The other group's button has no click listener left, so it cannot be used to give a
        // second book.
        assertEquals(false, other.hasOnClickListeners())
    }

    @Test
    fun signedOutGiftGoesToLogin() {
        // Logging out before opening the screen makes the share tap show the login toast and start
        // LoginActivity.
        AccountHelper.logout()
        val intent = Intent(RuntimeEnvironment.getApplication(), Invite2BookActivity::class.java).putExtra("sourceId", "1")
        val screen = open(Invite2BookActivity::class.java, intent)
        screen.findViewById<RecyclerView>(R.id.recyclerView)!!.row(R.id.tv_bookShareText, "男生精选")
                .findViewById<View>(R.id.tv_bookShare)!!.performClick()
        assertEquals("您还没有登录，请先登录", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, screen.started().component!!.className)
    }
}

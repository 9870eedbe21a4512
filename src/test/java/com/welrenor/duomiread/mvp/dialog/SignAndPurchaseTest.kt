package com.welrenor.duomiread.mvp.dialog

import android.widget.Button
import android.widget.TextView
import com.welrenor.duomiread.R
import com.welrenor.duomiread.TestServer
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.ChapterDetailRequest
import com.welrenor.duomiread.model.bean.LoginRequest
import com.welrenor.duomiread.model.bean.NovelDetRequest
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookstoreApi
import com.welrenor.duomiread.model.remote.api.ReadingApi
import com.welrenor.duomiread.model.remote.api.UserApi
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.widget.page.TxtChapter
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Daily sign-in, chapter unlock and whole-book purchase through the app's dialogs, against the server stand-in,
 * as a freshly signed-in visitor (50 beans, 100 coins).
 */
@RunWith(RobolectricTestRunner::class)
class SignAndPurchaseTest {

    /** The screens that open these dialogs are BaseActivity ones. */
    class Host : BaseActivity() {
        override fun setViewId() = 0
        override fun getPresenter(): MvpPresenter? = null
    }

    private lateinit var host: Host

    @Before
    fun setUp() {
        TestServer.start()
        TestServer.syncRx()
        AccountHelper.login(RetrofitUtil.getInstance().getProxy(UserApi::class.java).login(LoginRequest(loginType = "3")).blockingFirst())
        host = Robolectric.buildActivity(Host::class.java).setup().get()
    }

    @After
    fun tearDown() = TestServer.resetRx()

    private fun account(): AccountInfoBean = RetrofitUtil.getInstance().getProxy(UserApi::class.java).accountInfo().blockingFirst()

    /** Sets a field of the signed-in user's state on the server (a balance, the last sign day). */
    private fun setOnServer(name: String, value: Any) {
        val server = TestServer.server
        val tokens = server.javaClass.getDeclaredField("tokens").apply { isAccessible = true }.get(server) as Map<*, *>
        val user = tokens[AccountHelper.getToken()]!!
        user.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(user, value)
    }

    private fun chapter(novelId: String, no: String) = TxtChapter().apply { bookId = novelId; id = no; title = "第${no}章"; payMoney = 10; bookBeans = 20 }

    @Test
    fun tooFewCoinsAreRefused() {
        setOnServer("coins", 5)
        var unlocked = false
        val unlock = UnlockChapterDialog(host, chapter("1", "2"), null, "灯塔守夜人", account(), { unlocked = true }) {}
        unlock.show()
        unlock.findViewById<Button>(R.id.coinBtn)!!.performClick()

        assertEquals("书币不足", ShadowToast.getTextOfLatestToast())
        assertFalse(unlocked)
        assertTrue(unlock.isShowing)
        assertEquals(5, account().bookCoin)
    }

    @Test
    fun anUnlockedChapterIsNotChargedTwice() {
        var unlocked = 0
        val unlock = UnlockChapterDialog(host, chapter("3", "2"), null, "雨巷茶铺", account(), { unlocked++ }) {}
        repeat(2) {
            unlock.show()
            unlock.findViewById<Button>(R.id.coinBtn)!!.performClick()
        }
        assertEquals(2, unlocked)
        assertEquals(90, account().bookCoin)
    }

    @Test
    fun buyAWholeBook() {
        val detail = RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java).getNovelDetails(NovelDetRequest("2")).blockingFirst()
        var bought = false
        val dialog = PurchaseWholeDialog(host, detail, account()) { bought = true }
        dialog.show()
        assertEquals("全本价格：24书币", dialog.findViewById<TextView>(R.id.priceTv)!!.text)
        dialog.findViewById<Button>(R.id.buyBtn)!!.performClick()

        assertTrue(bought)
        assertEquals(76, account().bookCoin)
        assertTrue(RetrofitUtil.getInstance().getProxy(ReadingApi::class.java).loadChapter(ChapterDetailRequest("2", "3")).blockingGet().titleContent!!.isNotEmpty())
    }
}

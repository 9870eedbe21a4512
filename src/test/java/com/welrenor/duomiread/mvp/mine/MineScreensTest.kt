/*
 * Exercises the profile, binding, phone change, reading history, settings and feedback screens by
 * clicking their views as a user would. Every test starts signed out, because `setUp` logs out. A
 * test then signs in through a `UserPresenter` built on a no-op `MvpView`, or stays signed out on
 * purpose. Each new sign-up takes a phone number from a counter shared by the class, so no two
 * tests reuse an account. Picture flows combine `grantPictures`, `pick` to choose the sheet row,
 * and `answerPicker` to reply to the pick intent. The test then reads the result from
 * `AccountHelper` or the screen's views.
 */
package com.welrenor.duomiread.mvp.mine

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.DocumentsContract
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.welrenor.duomiread.R
import com.welrenor.duomiread.TestServer
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.ReadRecordRequest
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.ReadingApi
import com.welrenor.duomiread.mvp.mine.editinfo.BindPhoneActivity
import com.welrenor.duomiread.mvp.mine.editinfo.EditInfoActivity
import com.welrenor.duomiread.mvp.mine.help.FeedbackActivity
import com.welrenor.duomiread.mvp.mine.help.FeedbackReportActivity
import com.welrenor.duomiread.mvp.mine.help.HelpActivity
import com.welrenor.duomiread.mvp.mine.readhistory.ReadHistoryActivity
import com.welrenor.duomiread.mvp.mine.readhistory.ReadHistoryAdapter
import com.welrenor.duomiread.mvp.mine.setting.AccountSafeActivity
import com.welrenor.duomiread.mvp.mine.setting.ChangePhone1Activity
import com.welrenor.duomiread.mvp.mine.setting.ChangePhone2Activity
import com.welrenor.duomiread.mvp.mine.setting.SettingActivity
import com.welrenor.duomiread.mvp.mine.setting.turning.TurningActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.UserControl
import com.welrenor.duomiread.mvp.user.UserPresenter
import com.welrenor.duomiread.widget.page.PageMode
import com.welrenor.duomiread.widget.page.ReadSettingManager
import com.zennorex.appbase.mvp.MvpView
import com.zennorex.appbase.view.dialog.DialogHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Profile, settings, reading history and feedback screens, driven as a user would, against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MineScreensTest {

    companion object {
        /**
         * The counter is pre-incremented by `newPhone`, so the first number handed out is
         * "13700000001" and each later call gives the next one.
         */
        private var phones = 13700000000L

        /**
         * Runs once for the whole class, so all tests share one server and the accounts it already
         * holds.
         */
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()
    }

    /**
     * Lets the presenter run without a screen: the toast and dialog callbacks do nothing.
     * `getDialog` throws, so a presenter path that needs a dialog would fail the test.
     */
    private val quiet = object : MvpView {
        override fun showToast(toast: String) {}
        override fun getDialog(): DialogHelper = throw UnsupportedOperationException()
        override fun showProgressDialog(msg: String) {}
        override fun showTipDialog(title: String?, contetn: String?, btn: String?) {}
        override fun dismissProgressDialog() {}
    }
    /**
     * Used only by `logIn`. Its results are read back through `AccountHelper`, not through the
     * view.
     */
    private val users = UserPresenter(UserControl(quiet))

    @Before
    fun setUp() {
        // `syncRx` here is paired with `resetRx` in `tearDown`, so each test leaves the Rx
        // settings as it found them.
        TestServer.syncRx()
        // Clears any account that an earlier test left signed in.
        AccountHelper.logout()
    }

    @After
    fun tearDown() = TestServer.resetRx()

    private fun newPhone() = (++phones).toString()

    /** Signs up (or in) with an SMS code; the visitor login when phone is null. */
    private fun logIn(phone: String?): String? {
        // A phone sign-in asks for a code first, then reads that code back with
        // `TestServer.smsCode`, so the two calls must stay in this order.
        if (phone == null) users.visitorLogin() else {
            users.sendMobileCode(phone)
            users.login(phone, TestServer.smsCode(phone), "", "2")
        }
        // Fails fast if sign-in did not stick, rather than letting a later screen check fail for
        // an unclear reason.
        assertTrue(AccountHelper.isLogin())
        // Returns the phone unchanged, so `changePhoneNumber` can keep the old number for its
        // first screen.
        return phone
    }

    /**
     * With no intent given, an explicit intent for `cls` is built. Screens reached by a click get
     * the intent that the previous screen started instead.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
            Robolectric.buildActivity(cls, intent ?: Intent(RuntimeEnvironment.getApplication(), cls)).setup().get()

    private fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

    /**
     * Idles the main looper after the click, so that dialogs, toasts and posted results appear
     * before the test looks.
     */
    private fun Activity.click(id: Int) = view<View>(id).performClick().also { shadowOf(Looper.getMainLooper()).idle() }

    private fun Activity.type(id: Int, text: String) = view<EditText>(id).setText(text)

    private fun Activity.text(id: Int) = view<TextView>(id).text.toString()

    /** Picks a row of the DialogPlus sheet that the screen shows. */
    private fun Activity.pick(position: Int) {
        // Depth-first search from the given view for the first `ListView`. It returns null only if
        // none exists anywhere in the tree.
        fun find(v: View): ListView? = v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val list = find(window.decorView)!!
        // Uses `position` both as the child index and as the adapter position, which only matches
        // while every row of the sheet is on screen.
        list.performItemClick(list.getChildAt(position), position, position.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Answers the picture picker the screen started with a picture file (its uri made by [uri]). */
    private fun Activity.answerPicker(uri: (File) -> Uri = { Uri.fromFile(it) }) {
        // Writes a real 8x8 PNG into the cache directory, so the screen has an actual image to
        // decode from the returned uri.
        val file = File(cacheDir, "picked.png")
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Takes the latest `startActivityForResult` and checks that it was a pick request, then
        // delivers `RESULT_OK` with the uri to that same request.
        val started = shadowOf(this).nextStartedActivityForResult
        assertEquals("android.intent.action.PICK", started.intent.action)
        shadowOf(this).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri(file)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Grants camera and storage permissions up front, so the picture sheet goes straight to the
     * picker instead of waiting on a permission prompt.
     */
    private fun grantPictures() = shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @Test
    fun editNicknameSexAndAvatar() {
        logIn(newPhone())
        grantPictures()
        val screen = open(EditInfoActivity::class.java)

        screen.click(R.id.nameLl)
        // The nickname dialog is reached through the screen's `dialogHelper`. Typing the name and
        // pressing the right-hand button should update `nameTv`.
        screen.dialogHelper!!.dialog!!.findViewById<EditText>(R.id.inputEt)!!.setText("夜读人")
        screen.dialogHelper!!.dialog!!.findViewById<View>(R.id.rightTv)!!.performClick()
        assertEquals("夜读人", screen.text(R.id.nameTv))

        screen.click(R.id.sexLl)
        // Sheet row 1 of the sex picker is expected to set the second option.
        screen.pick(1)
        assertEquals("女", screen.text(R.id.sexTv))

        screen.click(R.id.imgLl)
        // Row 1 of the avatar sheet is the entry that starts the pick intent answered on the next
        // line.
        screen.pick(1)
        screen.answerPicker()
        // The avatar is checked on the stored user, as a base64 JPEG data uri, rather than on any
        // image view.
        assertTrue(AccountHelper.getUser().headimgurl!!.startsWith("data:image/jpeg;base64,"))
    }

    /** Newer Android versions hand a picture from Downloads as a document whose id is "raw:" and its path. */
    @Test
    fun avatarPickedFromDownloads() {
        logIn(newPhone())
        grantPictures()
        val downloads = "com.android.providers.downloads.documents"  // the system's documents provider for Downloads
        val app = RuntimeEnvironment.getApplication()
        // Registers a provider under the downloads authority and gives it the
        // `DocumentsContract.PROVIDER_INTERFACE` filter. This lets the platform accept the uri
        // built below as a document uri, so the screen must handle the "raw:" document id.
        shadowOf(app.packageManager).addOrUpdateProvider(ProviderInfo().apply { authority = downloads; packageName = app.packageName; name = "Downloads" })
        shadowOf(app.packageManager).addIntentFilterForProvider(ComponentName(app.packageName, "Downloads"), IntentFilter(DocumentsContract.PROVIDER_INTERFACE))
        val screen = open(EditInfoActivity::class.java)
        screen.click(R.id.imgLl)
        screen.pick(1)
        screen.answerPicker { DocumentsContract.buildDocumentUri(downloads, "raw:" + it.absolutePath) }
        assertTrue(AccountHelper.getUser().headimgurl!!.startsWith("data:image/jpeg;base64,"))
    }

    @Test
    fun anEmptyStoredPhoneLeadsToBinding() {
        logIn(null)
        // Stores an empty mobile string, not null, so the test covers the case where the screen
        // must treat "" as no phone.
        AccountHelper.update(AccountHelper.getUser().apply { mobile = "" })
        val info = open(EditInfoActivity::class.java)
        info.click(R.id.mobileLl)
        assertEquals(BindPhoneActivity::class.java.name, shadowOf(info).nextStartedActivity.component!!.className)
    }

    @Test
    fun accountSafetyTellsWhyTheBoundAccountsDidNotLoad() {
        // Opened without signing in. The screen is expected to show a toast and open no dialog.
        val screen = open(AccountSafeActivity::class.java)  // not logged in
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        assertNull(screen.dialogHelper!!.dialog)
    }

    @Test
    fun bindPhone() {
        logIn(null)
        val info = open(EditInfoActivity::class.java)
        info.click(R.id.mobileLl)
        // The bind screen is opened with the intent that the mobile row started, so the test also
        // checks that this row leads here.
        val screen = open(BindPhoneActivity::class.java, shadowOf(info).nextStartedActivity)
        val phone = newPhone()
        screen.type(R.id.phoneEt, phone)
        screen.click(R.id.getAuthCode)
        screen.type(R.id.authCodeEt, TestServer.smsCode(phone))
        screen.click(R.id.bindTv)
        assertEquals(phone, AccountHelper.getUser().mobile)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun codeForAnotherPhoneIsRefused() {
        logIn(null)
        val screen = open(BindPhoneActivity::class.java)
        val asked = newPhone()
        screen.type(R.id.phoneEt, asked)
        screen.click(R.id.getAuthCode)
        // The phone field is changed after the code was sent, so the code typed belongs to the
        // number asked for, not to the one submitted.
        screen.type(R.id.phoneEt, newPhone())
        screen.type(R.id.authCodeEt, TestServer.smsCode(asked))
        screen.click(R.id.bindTv)
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        // Binding must leave the visitor's mobile empty or null, and `assertFalse` shows the
        // screen stayed open for another try.
        assertTrue(AccountHelper.getUser().mobile.isNullOrEmpty())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun changePhoneNumber() {
        val old = logIn(newPhone())!!
        val first = open(ChangePhone1Activity::class.java)
        val phone = newPhone()
        first.type(R.id.phoneEt_oid, old)
        first.type(R.id.phoneEt_new, phone)
        first.click(R.id.registerTv)

        // The second step is opened from the first screen's intent and must show the new number
        // carried over.
        val second = open(ChangePhone2Activity::class.java, shadowOf(first).nextStartedActivity)
        assertEquals(phone, second.text(R.id.phoneTv))
        second.click(R.id.getAuthCode)
        second.type(R.id.authCodeEt, TestServer.smsCode(phone))
        second.click(R.id.registerTv)
        assertEquals(phone, AccountHelper.getUser().mobile)
        // Both steps must finish, so that neither screen is left on the back stack after the
        // change.
        assertTrue(second.isFinishing && first.isFinishing)
    }

    @Test
    fun readingHistoryRemoveAndShelve() {
        logIn(newPhone())
        val reading = RetrofitUtil.getInstance().getProxy(ReadingApi::class.java)
        // Records are posted for novel "1" first, then "2", so the newest-first order on screen is
        // "2", then "1".
        for (novel in listOf("1", "2")) reading.readRecord(ReadRecordRequest(NovelId = novel, SectionNum = "1")).blockingFirst()

        val screen = open(ReadHistoryActivity::class.java)
        val list = screen.view<RecyclerView>(R.id.recyclerView)
        fun rows() = (list.adapter as ReadHistoryAdapter).data.map { it.novelId }
        assertEquals(listOf("2", "1"), rows())   // the latest read first

        // The toolbar button enters edit mode, where a row click selects the row instead of
        // opening it.
        screen.click(R.id.toolbarMoreTv)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Deleting the selected row 0 (novel "2") leaves only "1".
        screen.click(R.id.deleteTv)
        assertEquals(listOf("1"), rows())
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()   // out of edit mode again, a row opens the book
        assertEquals("1", shadowOf(screen).nextStartedActivity.getStringExtra(CommonConstants.NOVELID))

        shadowOf(Looper.getMainLooper()).idle()
        // `tv_book_state` on the remaining row adds that book to the shelf. After idling, the same
        // view must show the text for a shelved book.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_book_state)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("已在书架", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_book_state)!!.text)
    }

    @Test
    fun settingsChangePageTurnMode() {
        val settings = open(SettingActivity::class.java)
        settings.click(R.id.turningTv)
        val turning = open(TurningActivity::class.java, shadowOf(settings).nextStartedActivity)
        // The page mode is read from the `ReadSettingManager` singleton, so each click must change
        // the setting itself, not just the screen.
        turning.click(R.id.turnLl2)
        assertEquals(PageMode.SIMULATION, ReadSettingManager.getInstance().pageMode)
        turning.click(R.id.turnLl1)
        assertEquals(PageMode.SLIDE, ReadSettingManager.getInstance().pageMode)
        // `turnIv1` is the check mark for the first option and must show after `turnLl1` is
        // chosen.
        assertEquals(View.VISIBLE, turning.view<View>(R.id.turnIv1).visibility)
    }

    @Test
    fun logOut() {
        logIn(newPhone())
        val settings = open(SettingActivity::class.java)
        settings.click(R.id.logoutTv)
        // Logging out must both clear the account and close the settings screen.
        assertFalse(AccountHelper.isLogin())
        assertTrue(settings.isFinishing)
    }

    @Test
    fun sendFeedback() {
        logIn(newPhone())
        val help = open(HelpActivity::class.java)
        help.click(R.id.feedbackTv)
        val screen = open(FeedbackActivity::class.java, shadowOf(help).nextStartedActivity)
        // The send button starts disabled, and typing text must enable it before the click on the
        // next lines can submit.
        assertFalse(screen.view<View>(R.id.feedbackTv).isEnabled)   // an empty feedback can't be sent
        screen.type(R.id.feddbackEt, "希望多一些完本小说")
        screen.click(R.id.feedbackTv)
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        // Looks in the text of `System.out` for the submitted line with an image count of 0.
        assertTrue(System.out.toString().contains(": 希望多一些完本小说 (0 images)"))
    }

    @Test
    fun sendReportWithPicture() {
        logIn(newPhone())
        grantPictures()
        val intent = Intent(RuntimeEnvironment.getApplication(), FeedbackReportActivity::class.java)
                .putExtra("bookName", "雨夜").putExtra("bookId", "1").putExtra("ReportType", "2").putExtra("chapter", "3")
        val screen = open(FeedbackReportActivity::class.java, intent)
        screen.type(R.id.feddbackEt, "这一章有错字")
        screen.click(R.id.image_view1)
        screen.answerPicker()
        // The counter shows one picture out of a limit of three after a single pick.
        assertEquals("1/3", screen.text(R.id.numTvPhoto))
        screen.click(R.id.feedbackTv)
        assertTrue(System.out.toString().contains(": 这一章有错字 (1 images)"))
        assertTrue(screen.isFinishing)
    }
}

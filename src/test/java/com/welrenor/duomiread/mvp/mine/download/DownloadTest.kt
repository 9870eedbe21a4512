/*
 * Drives book downloads and the app upgrade from start to finish. BookStorePresenter asks the
 * server for a book's package, and startDownload records the returned DownloadBean in
 * DownloadRepository before handing its URL to Aria. DownloadActivity's downloading and downloaded
 * fragments are then read to follow each book. Download threads run for real, so await()
 * alternates sleeping with advancing the main looper until a condition holds. setUp empties the
 * download folder so that files from earlier tests cannot satisfy a check.
 */
package com.welrenor.duomiread.mvp.mine.download

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.arialyy.aria.core.Aria
import com.welrenor.duomiread.R
import com.welrenor.duomiread.TestServer
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.DownloadBean
import com.welrenor.duomiread.model.bean.VersionInfoBean
import com.welrenor.duomiread.model.local.DownloadRepository
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import com.welrenor.duomiread.mvp.dialog.DownloadDialog
import com.welrenor.duomiread.mvp.main.MainControl
import com.welrenor.duomiread.mvp.main.MainPresenter
import com.welrenor.duomiread.mvp.mine.download.downloaded.DownloadedDetailActivity
import com.welrenor.duomiread.mvp.mine.download.downloaded.DownloadedFragment
import com.welrenor.duomiread.mvp.mine.download.downloading.DownloadingFragment
import com.welrenor.duomiread.mvp.user.UserControl
import com.welrenor.duomiread.mvp.user.UserPresenter
import com.welrenor.duomiread.widget.UpgradeDialog
import com.zennorex.appbase.mvp.MvpView
import com.zennorex.appbase.view.dialog.DialogHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.Duration

/**
 * Book downloads and the app upgrade against the server stand-in: Aria's stand-in fetches the packages the
 * server builds, and the download screens follow them.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadTest {

    /**
     * A view for presenters that ignores toasts and progress. getDialog throws, so any presenter
     * path that needs a dialog fails the test.
     */
    private val screen = object : MvpView {
        override fun showToast(toast: String) {}
        override fun getDialog(): DialogHelper = throw UnsupportedOperationException()
        override fun showProgressDialog(msg: String) {}
        override fun showTipDialog(title: String?, contetn: String?, btn: String?) {}
        override fun dismissProgressDialog() {}
    }

    /**
     * Receives each DownloadBean the store presenter returns, in order of arrival; the tests start
     * downloads from this list.
     */
    private val packages = ArrayList<DownloadBean>()
    private val bookStore = BookStorePresenter(object : BookStoreControl(screen) {
        override fun showDownloadUrl(url: DownloadBean) { packages += url }
    })

    @Before
    fun setUp() {
        TestServer.start()
        TestServer.syncRx()
        File(CommonConstants.DOWNLOAD_PATH).deleteRecursively()
    }

    @After
    fun tearDown() = TestServer.resetRx()

    /**
     * Runs with Rx made synchronous by setUp, so the code exists on the server before register
     * reads it with smsCode.
     */
    private fun logIn(phone: String) = UserPresenter(UserControl(screen)).run {
        sendMobileCode(phone)
        register(phone, TestServer.smsCode(phone))
    }

    /** What book detail does with a package (BookDetailPresenterControl.showDownloadUrl): the record, then Aria. */
    private fun startDownload(bean: DownloadBean) {
        // Progress and status are reset to 0 and the record is saved before Aria starts, so the
        // downloading list has a row at 0% from the outset.
        DownloadRepository.getInstance().saveDownloadBean(bean.apply { progress = 0; status = 0 })
        // The file for a book is DOWNLOAD_PATH followed by its novelId; the failure test relies on
        // this path.
        Aria.download(this).load(bean.downloadUrl).setFilePath(CommonConstants.DOWNLOAD_PATH + bean.novelId, true).start()
    }

    /** Lets the download threads work and the main thread take their reports, until done() (at most 10 s). */
    private fun await(done: () -> Boolean) {
        // The deadline is 10 s of wall time from the call.
        val end = System.currentTimeMillis() + 10000
        while (!done()) {
            // Fails the test once the deadline has passed, instead of looping forever.
            assertTrue(System.currentTimeMillis() < end)
            Thread.sleep(20)
            // Advances the looper clock by 500 ms, which runs posted and delayed messages such as
            // progress reports from the download threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
    }

    /**
     * Takes the first fragment of type T and keeps only the children of its list that have a
     * titleTv, so views without a title are left out. Only children that exist in the RecyclerView
     * are seen.
     */
    private inline fun <reified T> rows(activity: AppCompatActivity): List<View> {
        val list = activity.supportFragmentManager.fragments.first { it is T }.view!!.findViewById<RecyclerView>(R.id.recyclerView)!!
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.titleTv) != null }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun titles(rows: List<View>) = rows.map { it.text(R.id.titleTv) }

    /**
     * Yields the resource id the icon's drawable was made from, for comparison with mipmap ids.
     */
    private fun View.icon() = shadowOf((findViewById<ImageView>(R.id.downloadIv)!!).drawable).createdFromResId

    @Test
    fun downloadPauseResumeThenOpenTheFinishedBook() {
        logIn("13900000011")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // book detail's download button on a book not bought whole: the dialog, "download"
        DownloadDialog(host) { if (it == 0) bookStore.download("1") }.apply { show() }.findViewById<View>(R.id.downloadTv)!!.performClick()
        bookStore.download("2")
        val activity: DownloadActivity
        // Everything in this block, including the pause, happens while the test holds the server's
        // monitor. The first book is therefore paused before any of its bytes arrive.
        synchronized(TestServer.server) {
            // the packages wait at the server: both downloads are under way
            packages.forEach { startDownload(it) }
            activity = Robolectric.buildActivity(DownloadActivity::class.java).setup().get()
            val rows = rows<DownloadingFragment>(activity)
            assertEquals("正在下载2条", activity.findViewById<TextView>(R.id.downloadNumTv)!!.text)
            assertEquals(listOf("灯塔守夜人", "山海信使"), titles(rows))
            assertEquals("0%", rows[0].text(R.id.progressTv))
            // A running row shows the pause icon; after the tap it shows the start icon.
            assertEquals(R.mipmap.download_pause, rows[0].icon())
            rows[0].findViewById<View>(R.id.downloadIv)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(R.mipmap.download_start, rows<DownloadingFragment>(activity)[0].icon())
        }
        // the running one finishes and moves to "downloaded"; the paused one waits
        await { titles(rows<DownloadedFragment>(activity)) == listOf("山海信使") }
        assertEquals(listOf("灯塔守夜人"), titles(rows<DownloadingFragment>(activity)))
        // Restarts the paused book from the downloading list.
        rows<DownloadingFragment>(activity)[0].findViewById<View>(R.id.downloadIv)!!.performClick()
        await { titles(rows<DownloadedFragment>(activity)).size == 2 }

        // latest first, then the other way
        assertEquals(listOf("山海信使", "灯塔守夜人"), titles(rows<DownloadedFragment>(activity)))
        // The sort toggle reverses the downloaded list; the change is waited for because the list
        // is rebuilt through the looper.
        activity.findViewById<TextView>(R.id.sortTv)!!.performClick()
        await { titles(rows<DownloadedFragment>(activity)) == listOf("灯塔守夜人", "山海信使") }

        rows<DownloadedFragment>(activity)[0].performClick()
        // The row click only records an intent; the detail screen is built from it.
        val detail = Robolectric.buildActivity(DownloadedDetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("灯塔守夜人", detail.findViewById<TextView>(R.id.titleTv)!!.text)
        assertTrue(detail.findViewById<TextView>(R.id.contentTv)!!.text.contains("岛上的灯塔已经三十年没有熄过"))
    }

    @Test
    fun aFailedDownloadStaysResumable() {
        logIn("13900000012")
        bookStore.download("3")
        val bean = packages.single()
        // a folder where the book's file should go: the download fails
        val blocker = File(CommonConstants.DOWNLOAD_PATH + bean.novelId).apply { mkdirs() }
        startDownload(bean)
        await { ShadowLog.getLogsForTag("Aria").any { it.msg.startsWith("download failed: " + bean.downloadUrl) } }
        // With the directory gone, a retry can write the file.
        blocker.delete()

        val activity = Robolectric.buildActivity(DownloadActivity::class.java).setup().get()
        val row = rows<DownloadingFragment>(activity).single()
        assertEquals("0%", row.text(R.id.progressTv))
        // The icon is tapped twice; only the end state, the book in the downloaded list, is
        // checked.
        row.findViewById<View>(R.id.downloadIv)!!.performClick()
        row.findViewById<View>(R.id.downloadIv)!!.performClick()
        await { titles(rows<DownloadedFragment>(activity)) == listOf(bean.name) }
        // The saved file must begin with the book's name.
        assertTrue(File(CommonConstants.DOWNLOAD_PATH + bean.novelId).readText().startsWith(bean.name))
    }

    @Test
    fun aNewerVersionOffersTheUpgradeAndDownloadsThePackage() {
        var version: VersionInfoBean? = null
        MainPresenter(object : MainControl(screen) {
            override fun showVersionInfo(bean: VersionInfoBean) { version = bean }
        }).getVersionInfo(19)
        val v = version!!
        assertTrue(v.verNum!! > 19)

        // offered as MainActivity.showVersion offers it
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var upgrade: UpgradeDialog? = null
        // The first lambda runs on confirm and opens the UpgradeDialog for the package; the
        // second, on cancel, does nothing.
        DialogHelper(host).showVersionDialog(v.state, v.verCode, v.releseNote, {
            upgrade = UpgradeDialog(host, v.packageUrl, v.state).apply { show() }
        }, {})
        (ShadowDialog.getLatestDialog() as DialogHelper.CommonWhiteDialog).getRightTv().performClick()
        // installTv becomes visible when the package has been fetched.
        await { upgrade!!.findViewById<View>(R.id.installTv)!!.visibility == View.VISIBLE }

        assertEquals("duomiread ${v.verCode} (stand-in package)\n", File(upgrade!!.APK_CACHE_PATH).readText())
        // The dialog starts the installer from the host, so the started intent is read from the
        // host.
        val install = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
    }
}

/*
 * Hosts a ReadFragment that draws the book's pages, and wraps it with a sliding top/bottom menu, a
 * catalog drawer and popups or dialogs for brightness, text size, line margin, page-turn mode,
 * background, typeface and reports. The book comes from CurrentBookManager, which the companion
 * startActivity overloads fill before launching, and initData reads it once. Clicks route through
 * onClick either to readFragment or to the ReadingPresenter. Public methods such as refreshItems,
 * chapterChange, setReadProgress and freshChapter update the catalog adapter and progress bars.
 * The shared isReverseOrder flag decides how catalog rows map to chapter indexes, and Aria
 * download events reach the typeface list between the register in initData and the unregister in
 * onDestroy.
 */
package com.welrenor.duomiread.mvp.read

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.arialyy.annotations.Download
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadTask
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.CustomLog
import com.zennorex.appbase.utils.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brivebex.library_umeng.UmengListener
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.CollBookBean
import com.welrenor.duomiread.model.bean.MarginItemBean
import com.welrenor.duomiread.model.bean.NovelDetRequest
import com.welrenor.duomiread.model.bean.SkipChapterBean
import com.welrenor.duomiread.model.bean.TypefaceBean
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookstoreApi
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.bookstore.bookdet.ReportAdapter
import com.welrenor.duomiread.mvp.dialog.PurchaseWholeDialog
import com.welrenor.duomiread.mvp.mine.help.FeedbackReportActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import com.welrenor.duomiread.utils.BrightnessUtils
import com.welrenor.duomiread.utils.SystemBarUtils
import com.welrenor.duomiread.widget.ObserverButton
import com.welrenor.duomiread.widget.page.PageLoader
import com.welrenor.duomiread.widget.page.PageMode
import com.welrenor.duomiread.widget.page.ReadSettingManager
import com.welrenor.duomiread.widget.page.TxtChapter
import com.welrenor.duomiread.widget.popup.ReadBottomPopupWindow
import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList

import kotlinx.android.synthetic.main.read_activity_new.*

import org.greenrobot.eventbus.EventBus

import pub.devrel.easypermissions.EasyPermissions

class ReadActivity : BaseActivity(), View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * When true, the catalog adapter holds its chapter list reversed, so row p stands for chapter
     * size - p - 1; with 10 chapters, row 0 is chapter 9 and row 9 is chapter 0.
     */
    var isReverseOrder = false
    /**
     * Set by share() just before presenter.shareUrl is requested, so it holds the chosen platform
     * while the URL is fetched.
     */
    var type: SHARE_MEDIA? = null
    var url: String? = null
    /**
     * Aria calls this for each progress tick once initData has registered the activity. The
     * typeface row matched by task.key shows the percent as text, e.g. 42 becomes "42%".
     */
    @Download.onTaskRunning
    fun running(task: DownloadTask) {
        // adapterTypeface is only set by showTypeFaceDialog, so progress that arrives before that
        // dialog has ever opened is dropped.
        if (adapterTypeface != null) {
            adapterTypeface!!.setProgress(TypefaceBean.TypefaceState.DOWNLOAD, task.key, task.percent.toString() + "%")
        }
    }

    /**
     * Moves the finished row to state OTHER, which the item click handler in showTypeFaceDialog
     * treats as ready to switch to, and shows "100%".
     */
    @Download.onTaskComplete
    fun taskComplete(task: DownloadTask) {
        if (adapterTypeface != null) {
            adapterTypeface!!.setProgress(TypefaceBean.TypefaceState.OTHER, task.key, "100%")
        }
    }

    var shareListener: UmengListener.ShareListener = ReadShareListener(this)
    /**
     * Login state captured in initData; onRestart compares it with AccountHelper.isLogin() to
     * notice a login made while this screen was in the background.
     */
    private var isLogin: Boolean = false

    /**
     * The request runs on an IO thread and its result is delivered to NovelDetailObserver on the
     * main thread, so the observer may touch views.
     */
    fun getNovelDetail(novelId: String?) {
        RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .getNovelDetails(NovelDetRequest(novelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(NovelDetailObserver(this))
    }

    /**
     * Returns the presenter field, which its initializer sets during construction, so it is never
     * null here.
     */
    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 99 carries a catalog row position and the order flag that was in force when it
        // was picked. Both extras must be present, so the defaults passed to getInt/getBoolean are
        // never the values used.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 99) {
                if (data != null && data.hasExtra("position") && data.hasExtra("isReverseOrder")) {
                    val position = data.getIntExtra("position", 0)
                    // This local shadows the field; setCatalogItem uses it to map the row to a
                    // chapter but uses the field to fix the highlight.
                    val isReverseOrder = data.getBooleanExtra("isReverseOrder", true)
                    setCatalogItem(isReverseOrder, position)
                }
            }
        }

        // Either condition alone is enough: request code 537 with any result, or result 538 with
        // any request code, triggers buyVipSucceed.
        if (requestCode == 537 || resultCode == 538) {
            if (readFragment != null) {
                readFragment!!.buyVipSucceed()
            }

        }
    }

    /**
     * Filled in initData from CurrentBookManager; several paths (onBackPressed, chapterChange)
     * dereference its fields with !! and so need it to be non-null.
     */
    var mCollBook: CollBookBean? = null

    var adapter: ListViewAdapter? = null
    var mSettingManager: ReadSettingManager? = null
    /**
     * Only gates the navigation-bar calls in hideSystemBar and showSystemBar; the status bar
     * follows ReadSettingManager.isFullScreen instead.
     */
    private var isFullScreen = false
    /**
     * Seeded from settings in initData and flipped by the dayNight button; toggleNightMode pushes
     * it to the fragment but does not store it in settings.
     */
    private var isNightMode: Boolean = false
    private var isBrightnessAuto: Boolean = false
    /**
     * Loaded by initSetting and used only as the brightness slider's starting value when
     * showSettingDialog opens.
     */
    private var mBrightness: Int = 0
    private var mTextSize: Int = 0

    /**
     * All four are loaded together by initMenuAnim; a null mTopInAnim means none are loaded yet.
     */
    private var mTopInAnim: Animation? = null
    private var mTopOutAnim: Animation? = null
    private var mBottomInAnim: Animation? = null
    private var mBottomOutAnim: Animation? = null

    private var adapterBg: ReadBgAdapter? = null
    private var adapterPopup: ReadBootomPopupAdapter? = null
    private var adapterTypeface: TypefaceAdapter? = null
    private var popup: ReadBottomPopupWindow? = null
    /**
     * transitionType is assigned before super.onCreate so it is already set when the base onCreate
     * runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        transitionType = 1
        super.onCreate(savedInstanceState)
    }

    /**
     * Unregistering before super stops Aria from calling running/taskComplete on a destroyed
     * activity.
     */
    override fun onDestroy() {
        CustomLog.d("------onDestroy")
        Aria.download(this).unRegister()
        super.onDestroy()
    }

    var readFragment: ReadFragment? = null

    /**
     * The synthetic view properties used throughout (mDlSlide, readTopMenu, recyclerView, ...)
     * resolve against this layout.
     */
    override fun setViewId(): Int {
        return R.layout.read_activity_new
    }

    /**
     * The order of steps matters: readFragment is assigned before toggleNightMode, so the night
     * flag is not skipped by its safe call. The adapter is created before anything that reads it.
     */
    override fun initData() {
        super.initData()
        if (AccountHelper.isLogin()) {
            isLogin = true
        }
        image_back.setImageResource(R.drawable.ic_icon_base_back)
        // Registers this activity with Aria so the @Download methods above (running, taskComplete)
        // receive task events until onDestroy.
        Aria.download(this).register()
        statusBar.setStatusBarDark(this)
        setSwipeBackEnable(false)
        // Reads the book the companion startActivity stored; the intent does not carry the book.
        mCollBook = CurrentBookManager.getCollBook()
        readFragment = ReadFragment()
        if (readFragment != null) {
            // commit() only schedules the add, so the fragment's own views are not ready when
            // initData returns.
            supportFragmentManager.beginTransaction().add(R.id.contentFl, readFragment!!).commit()
        }
        // Starts with menus hidden and, when the full-screen setting is on, system bars hidden.
        hideReadMenu()
        // Locked closed, so an edge swipe cannot open the catalog; the catlogIv button still opens
        // it programmatically through openDrawer.
        mDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        mDlSlide.isFocusableInTouchMode = false
        checkStatus(0)
        // checkStatus(0) just made dayNight visible, but the menu is hidden at start, so the
        // button is hidden again.
        dayNight.visibility = View.GONE
        recyclerView.setOnItemClickListener(CatalogItemClickListener(recyclerView, this))
        adapter = ListViewAdapter(this)
        recyclerView.adapter = adapter
        mSettingManager = ReadSettingManager.getInstance()
        if (mSettingManager != null) {
            isNightMode = mSettingManager!!.isNightMode
        }
        toggleNightMode()
        initSetting()

        ImageLoadUtils.loadImage(this, mCollBook?.cover, coverIv)
        nameTv.text = mCollBook?.title
        auTv.text = mCollBook?.author

        // The add-to-shelf icon is shown only while the book is not on the shelf;
        // addShelvesSuccess hides it later.
        mCollBook?.apply {
            bookshelfIv.visibility = if (isShelves) View.GONE else View.VISIBLE
        }
        mCollBook?.apply {
            // purchaseState is read from the apply receiver: the buy button appears only for an
            // unpurchased book whose isFinish is true, and null isFinish counts as false.
            if (!purchaseState && mCollBook?.isFinish != null && mCollBook?.isFinish!!) {
                readBuy.visibility = View.VISIBLE
            } else {
                readBuy.visibility = View.GONE
            }
        }

        ViewUtils.setOnClickListeners(this, bookIv, bookshelfIv, shareIv, readBuy, nextChapterIv,
                preChapterIv, textmarginIv, dayNight,
                textIv, progressIv,
                catlogIv,
                layout_back, typefaceFl, catlogSortTv,bookReport)
        // Keeps the screen on while reading only when the auto-lock setting is on; otherwise the
        // flag is cleared.
        if (mSettingManager != null) {
            if (mSettingManager!!.isAutoLock) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
        // The second progress bar only mirrors the first; toggleMenu copies the value across and
        // it takes no input.
        mSbChapterProgress1.isClickable = false
        mSbChapterProgress1.isFocusable = false
    }

    /**
     * position is a row in the adapter's list, which may be reversed. With 10 chapters, reversed
     * order and row 2, the fragment skips to chapter 10 - 2 - 1 = 7. When the row's isStatus is
     * false, the same chapter index is also posted as a SkipChapterBean on EventBus. Needs
     * initData to have created the adapter, and a position inside the list.
     */
    fun setCatalogItem(currentReverseOrder: Boolean, position: Int) {
        if (!adapter!!.getmData()[position].isStatus) {

            if (currentReverseOrder) {
                readFragment?.skipToChapter(adapter!!.getmData().size - position - 1)
                EventBus.getDefault().post(
                        SkipChapterBean(adapter!!.getmData().size - position - 1))
            } else {
                readFragment?.skipToChapter(position)
                EventBus.getDefault().post(SkipChapterBean(position))
            }


        } else {
            if(currentReverseOrder){
                readFragment?.skipToChapter(adapter!!.getmData().size - position - 1)
            }else{
                readFragment?.skipToChapter(position)
            }
        }

        // The highlight is taken back from the fragment after the skip, not from the clicked row,
        // and counted from the end when the list is reversed. The `!!` requires readFragment to
        // be set by now.
        adapter!!.setPosition(readFragment?.getCurrentPagePosition()!!)
        // getCurrentPagePosition gives a chapter index; reversePosition turns it back into a row
        // index for the reversed list.
        if (isReverseOrder) adapter!!.reversePosition()
    }

    /**
     * Back is handled in order: close the drawer, then hide the menu, then for a logged-in user
     * with an unshelved book offer to add it; only otherwise does the activity close. The shelf
     * check dereferences mCollBook and so needs it set.
     */
    override fun onBackPressed() {
        if (mDlSlide.isDrawerOpen(Gravity.START)) {
            mDlSlide.closeDrawer(Gravity.START)
        } else if (readTopMenu.visibility == View.VISIBLE) {
            toggleMenu(true)
        } else if (AccountHelper.isLogin() && !mCollBook?.isShelves!!) {
            showAddDialog()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The confirm button asks the fragment to add the book with true passed in; the cancel button
     * closes the activity without adding.
     */
    private fun showAddDialog() {
        dialogHelper?.apply {
            showNormalDialog("提示", "喜欢就加入书架吧~", "好的", "不了", View.OnClickListener {
                dialogHelper?.dismissProgressDialog()
                if (readFragment != null) {
                    readFragment!!.addShelf(true)
                }
            }, View.OnClickListener {
                dialogHelper?.dismissProgressDialog()
                finish()
            })
        }
    }

    override fun onClick(v: View?) {
        // Hiding the menu first makes onBackPressed skip its menu branch, so this button goes on
        // to the shelf prompt or closes the screen, not just the menu.
        if (v == layout_back) {
            toggleMenu(true)
            onBackPressed()
        } else if (v === shareIv) {
            presenter.shareUrl(mCollBook?._id)
        } else if (v === bookIv) {
            // Only when the intent has formBookshelf set to true is the detail screen opened
            // before this one closes; otherwise the button just closes the reader.
            if (intent.hasExtra("formBookshelf") && intent.getBooleanExtra("formBookshelf", false)) {
                BookDetailActivity.startActivityForResult(this@ReadActivity, mCollBook?._id)
                finish()
            } else {
                finish()
            }
        } else if (v === bookshelfIv) {
            if (AccountHelper.isLogin()) {
                if(readFragment != null){
                    // Passes false, unlike the back-press prompt, which passes true.
                    readFragment!!.addShelf(false)
                }
            }else{
                nextActivity(LoginActivity::class.java)
            }
        } else if (v === readBuy) {
            if(AccountHelper.isLogin()){
                presenter.accountInfo()
            }else{
                showToast("您还没有登录，请先登录")
                nextActivity(LoginActivity::class.java)
            }

        } else if (v === nextChapterIv) {
            if(readFragment != null){
                readFragment!!.nextChapter()
            }
        } else if (v === preChapterIv) {
            if(readFragment != null){
                readFragment!!.preChapter()
            }
        } else if (v === textmarginIv) {
            showReadMarginPopup(textmarginIv)
        } else if (v === dayNight) {
            isNightMode = !isNightMode
            toggleNightMode()
        } else if (v === textIv) {
            showSettingDialog()
            hideReadMenu()
        } else if (v === progressIv) {
            checkStatus(2)
        } else if (v === catlogIv) {
            toggleMenu(true)
            mDlSlide.openDrawer(Gravity.START)
        } else if (v === typefaceFl) {
            presenter.typeface()
        } else if (v === catlogSortTv) {
            // Flipping the order reverses the adapter's list in place, and reversePosition moves
            // the highlight to the mirrored row so it stays on the same chapter.
            isReverseOrder = !isReverseOrder
            if (isReverseOrder) {
                catlogSortTv.text = "倒序"
            } else {
                catlogSortTv.text = "正序"
            }
            adapter?.apply {
                getmData().reverse()
            }
            adapter?.notifyDataSetChanged()
            adapter?.reversePosition()
        }
        else if(v === bookReport){
            showReportDialog()
        }
    }

    /**
     * Opens a report dialog at 70% of display width (1080 px gives 756). A row tap stores its
     * index and enables the submit button. Submitting sends the book id, title, the catalog's
     * current position as text, and the reason as a 1-based number (first reason sends "1").
     */
    fun showReportDialog() {
        val list = arrayListOf("色情低俗","暴力血腥","盗版侵权","政治敏感","涉及未成年人不良信息","其他原因")
        // The dialog is shown first so that its window exists; the later setContentView then
        // replaces the alert's own content with the inflated layout.
        val mCardDialog = AlertDialog.Builder(this, R.style.dialog).show()
        val w = mCardDialog.window
        val d = windowManager.defaultDisplay // 获取屏幕宽、高用
        val lp = w!!.attributes
        lp.width = (d.width * 0.7).toInt()
        w.attributes = lp

        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_report, null)
        val check = inflate.findViewById<ObserverButton>(R.id.etText)
        var checkPos = 0
        val right = inflate.findViewById<TextView>(R.id.btnCancel)
        right.setOnClickListener {
            mCardDialog.dismiss()
        }
        val recyclerView = inflate.findViewById<RecyclerView>(com.zennorex.appbase.R.id.recyclerView)
        val reportAdapter = ReportAdapter(list, recyclerView)
        // The lambda's adapter parameter is the report adapter; it shadows the catalog adapter
        // field only inside this block.
        reportAdapter.setOnItemClickListener { adapter, _, pos ->
            checkPos = pos
            adapter.notifyDataSetChanged()
            check.isEnabled = true
        }
        check.setOnClickListener {
            val p = Intent(this, FeedbackReportActivity::class.java)
            p.putExtra("bookId", mCollBook?._id)
            p.putExtra("bookName", mCollBook?.title)
            p.putExtra("chapter", adapter?.currentPositon.toString())
            p.putExtra("ReportType", (checkPos + 1).toString())
            startActivity(p)
            mCardDialog.dismiss()

        }

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = reportAdapter
        mCardDialog.setContentView(inflate)
        mCardDialog.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            window!!.setWindowAnimations(R.style.Animation_Bottom_Dialog)
            show()
        }
    }

    /**
     * 设置段距
     */
    fun setMarginImg() {
        // Levels 0, 1 and 2 pick the compact, normal and loose icons; a null or other level leaves
        // the icon as it was.
        val level = mSettingManager?.getLineMarginLevel()
        when (level) {
            0 -> textmarginIv.setImageResource(R.mipmap.margin_compact)
            1 -> textmarginIv.setImageResource(R.mipmap.margin_normal)
            2 -> textmarginIv.setImageResource(R.mipmap.margin_loose)
        }
    }

    /**
     * Returns true only when a visible menu was actually hidden; system bars are hidden in either
     * case.
     */
    fun hideReadMenu(): Boolean {
        hideSystemBar()
        if (readTopMenu.visibility == View.VISIBLE) {
            toggleMenu(true)
            return true
        }
        return false
    }

    /**
     * Toggles both menus and the dayNight button by the top menu's current visibility.
     * hideStatusBar matters only when hiding. Showing resets the panel to checkStatus(0) and
     * copies the main progress into the mirror bar.
     */
    fun toggleMenu(hideStatusBar: Boolean) {
        // Runs first so the animation fields are loaded before startAnimation uses them.
        initMenuAnim()
        if (readTopMenu.visibility == View.VISIBLE) {
            readTopMenu.startAnimation(mTopOutAnim)
            readBottomMenu.startAnimation(mBottomOutAnim)
            dayNight.startAnimation(mBottomOutAnim)
            dayNight.visibility = View.GONE
            readTopMenu.visibility = View.GONE
            readBottomMenu.visibility = View.GONE

            if (hideStatusBar) {
                hideSystemBar()
            }
        } else {
            checkStatus(0)
            readTopMenu.visibility = View.VISIBLE
            readBottomMenu.visibility = View.VISIBLE
            dayNight.visibility = View.VISIBLE

            readTopMenu.startAnimation(mTopInAnim)
            readBottomMenu.startAnimation(mBottomInAnim)
            dayNight.startAnimation(mBottomInAnim)
            showSystemBar()
            mSbChapterProgress1.progress = mSbChapterProgress.progress
            println("mSbChapterProgress.progress " + mSbChapterProgress.progress)
        }
    }

    private fun initMenuAnim() {
        if (mTopInAnim != null) {
            return
        }

        mTopInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_in)
        mTopOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_out)
        mBottomInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in)
        mBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out)

        // Only the exit animations get a 200 ms duration; the enter ones keep whatever their
        // resources define.
        mTopOutAnim?.duration = 200
        mBottomOutAnim?.duration = 200
    }

    /**
     * The status bar follows the saved full-screen setting, while the navigation bar follows the
     * activity's own isFullScreen flag.
     */
    private fun hideSystemBar() {
        if (ReadSettingManager.getInstance().isFullScreen) {
            SystemBarUtils.hideStableStatusBar(this)
        }
        if (isFullScreen) {
            SystemBarUtils.hideStableNavBar(this)
        }
    }

    private fun showSystemBar() {
        SystemBarUtils.showUnStableStatusBar(this)
        if (isFullScreen) {
            SystemBarUtils.showUnStableNavBar(this)
        }
    }

    /**
     * Picks the bottom-menu panel: 0 is the default panel with the catalog row, 1 is the
     * background panel, 2 is the progress panel, 3 is the font panel. Any other value changes
     * nothing. Cases 1–3 start mBottomInAnim, so initMenuAnim must have run; case 0, used from
     * initData, does not animate.
     */
    fun checkStatus(status: Int) {
        when (status) {
            0 -> {
                defaultLl.visibility = View.VISIBLE
                dayNight.visibility = View.VISIBLE
                calogLl.visibility = View.VISIBLE
                bgLl.visibility = View.GONE
                progressLl.visibility = View.GONE
                fontLl.visibility = View.GONE
                progressIv.isSelected = false
                textIv.isSelected = false
            }
            1 -> {
                defaultLl.visibility = View.VISIBLE
                defaultLl.startAnimation(mBottomInAnim)
                dayNight.visibility = View.VISIBLE
                calogLl.visibility = View.GONE
                bgLl.visibility = View.VISIBLE
                progressLl.visibility = View.GONE
                fontLl.visibility = View.GONE
                progressIv.isSelected = false
                textIv.isSelected = false
            }
            2 -> {
                defaultLl.visibility = View.GONE
                dayNight.visibility = View.GONE
                calogLl.visibility = View.GONE
                bgLl.visibility = View.GONE
                progressLl.visibility = View.VISIBLE
                progressLl.startAnimation(mBottomInAnim)
                fontLl.visibility = View.GONE
                progressIv.isSelected = true
                textIv.isSelected = false
            }
            3 -> {
                defaultLl.visibility = View.GONE
                dayNight.visibility = View.GONE
                calogLl.visibility = View.GONE
                bgLl.visibility = View.GONE
                progressLl.visibility = View.GONE
                fontLl.visibility = View.VISIBLE
                fontLl.startAnimation(mBottomInAnim)
                progressIv.isSelected = false
                textIv.isSelected = true
            }
        }
    }

    /**
     * The button shows the icon of the mode the tap would switch to: read_day while in night mode
     * and read_night otherwise.
     */
    private fun toggleNightMode() {
        if (isNightMode) {
            dayNight.setImageResource(R.mipmap.read_day)
        } else {
            dayNight.setImageResource(R.mipmap.read_night)
        }
        readFragment?.toggleNightMode(isNightMode)
    }

    /**
     * Copies brightness, text size and size level from settings into fields, then wires the
     * chapter seek bar.
     */
    fun initSetting() {
        if (mSettingManager != null) {
            isBrightnessAuto = mSettingManager!!.isBrightnessAuto
        }
        if (mSettingManager != null) {
            mBrightness = mSettingManager!!.brightness
        }
        if (mSettingManager != null) {
            mTextSize = mSettingManager!!.textSize
        }
        if (mSettingManager != null) {
            mTextSizeLevel = mSettingManager!!.textSizeLevel
        }
        mTvFont.text = mTextSize.toString()

        mSbChapterProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The label is 1-based: progress 4 shows "5".
                progresscurrentPageTv.text = (progress + 1).toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            // Only releasing the thumb moves the reader, so dragging updates the label without
            // loading a chapter at each step.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                readFragment?.skipToChapter (mSbChapterProgress.progress)
            }
        })
    }

    /**
     * 监听Item切换
     *
     * @param count
     */
    fun chapterChange(count: Int) {
        var count: Int? = count
        if (isReverseOrder) {
            count = adapter?.getmData()?.size?.minus(count!!)?.minus(1)
        }
        count?.apply {
            // Inside apply, this is the unclamped value; only the outer count is updated and used
            // for the lookup below.
            if (this >= adapter?.getmData()!!.size) {
                count = adapter?.getmData()!!.size - 1
            }
            adapter?.getmData()?.get(count!!)?.apply {
                novelNameTv.text = this.title
                progressnovelNameTv.text = this.title
                presenter.readRecord(mCollBook?._id, this.id)
            }
        }

        if (adapter != null && readFragment != null) {
            adapter!!.setPosition(readFragment!!.getCurrentPagePosition())
            if (isReverseOrder) adapter!!.reversePosition()
        }

    }

    /**
     * Marking the book shelved stops onBackPressed from offering the add prompt again; needFinish
     * closes the screen after adding.
     */
    fun addShelvesSuccess(needFinish: Boolean) {
        bookshelfIv.visibility = View.GONE
        mCollBook?.setIsShelves(true)
        if (needFinish)
            finish()

    }

    /**
     * 设置阅读进度条进度
     *
     * @param total
     * @param current
     * @param mPageLoader
     */
    fun setReadProgress(total: Int, current: Int, mPageLoader: PageLoader?) {
        mSbChapterProgress.max = Math.max(0, total)
        mSbChapterProgress1.max = Math.max(0, total)
        mSbChapterProgress.progress = current
        totalPageTv.text = "/$total"
        progresstotalPageTv.text = "/$total"
        currentPageTv.text = (current).toString()
        progresscurrentPageTv.text = (current).toString()

        //如果处于错误状态，那么就禁止滑动
        mSbChapterProgress.isEnabled = !(mPageLoader != null && mPageLoader.pageStatus == PageLoader.STATUS_LOADING || mPageLoader != null && mPageLoader.pageStatus == PageLoader.STATUS_ERROR)
    }

    /**
     * 设置阅读进度条进度
     *
     */
    fun setReadProgress(pos: Int) {
        currentPageTv.text = (pos+1).toString()
        mSbChapterProgress.post(Runnable { mSbChapterProgress.setProgress(pos) })
    }


    fun freshChapter(mPageLoader: PageLoader?) {
        // A page still loading (pageStatus 1) is opened now that a chapter has arrived, and the
        // progress UI refreshed. The catalog list is refreshed in every case.
        if (mPageLoader != null && mPageLoader.pageStatus == PageLoader.STATUS_LOADING) {
            runOnUiThread(object : Runnable {
                override fun run() {
                    mPageLoader.openChapter()
                    // pagePos is 0-based, so with 12 pages on the first page the labels read "1"
                    // and "/12".
                    setReadProgress(mPageLoader.pageSize, mPageLoader.pagePos + 1, mPageLoader)
                }
            })
        }

        adapter?.apply {
            notifyDataSetChanged()
        }
    }

    /**
     * Scrolls the catalog to the loader's chapterPos as given.
     */
    fun scrollToChapter(mPageLoader: PageLoader?) {
        if (mPageLoader != null) {
            recyclerView.setSelection(mPageLoader.chapterPos)
        }
    }

    /**
     * Loads the catalog from a copy of chapters, so reversing never touches the caller's list,
     * then restores the saved reading record. When the intent has a POSITION extra and the
     * fragment is not open yet, it jumps to that chapter.
     */
    fun refreshItems(chapters: List<TxtChapter>) {
        // A reversed catalog stays reversed when the chapter list comes again.
        adapter?.setNewData(ArrayList(chapters).apply { if (isReverseOrder) reverse() })

        var bookRecord = BookRepository.getInstance()?.getBookRecord(mCollBook?._id)
        if (bookRecord != null) {
            // A record past the end is clamped: chapter 15 with 12 chapters becomes 11.
            if (bookRecord.chapter >= chapters.size) {
                bookRecord.chapter = chapters.size - 1
            }
            adapter?.setPosition(bookRecord.chapter)
            if (isReverseOrder) adapter?.reversePosition()
            recyclerView.setSelection(adapter?.currentPositon ?: bookRecord.chapter)
            // Uses the unreversed chapters list, so the id matches the recorded chapter index, not
            // the reversed row.
            presenter.readRecord(mCollBook?._id, chapters.get(bookRecord.chapter).id)
        }

        if (intent.hasExtra(CommonConstants.POSITION) && readFragment != null && !readFragment!!.isOpen()) {
            // Indexes the unreversed chapters list directly with the extra, so the extra is a
            // chapter index.
            val chapter = chapters[intent.getIntExtra(CommonConstants.POSITION, 0)]

            if (!chapter.isStatus) {
                //发送更新章节动作
                EventBus.getDefault().post(chapter)
            }
            readFragment?.skipToChapter(intent.getIntExtra(CommonConstants.POSITION, 0))
        }
    }

    /**
     * 设置段落
     */
    private fun showReadMarginPopup(anchorView: View) {
        val marginItems = ArrayList<MarginItemBean>()
        val level = mSettingManager?.getLineMarginLevel()
        when (level) {
            0 -> {
                marginItems.add(MarginItemBean(1, R.mipmap.margin_normal))
                marginItems.add(MarginItemBean(2, R.mipmap.margin_loose))
            }
            1 -> {
                marginItems.add(MarginItemBean(0, R.mipmap.margin_compact))
                marginItems.add(MarginItemBean(2, R.mipmap.margin_loose))
            }
            2 -> {
                marginItems.add(MarginItemBean(0, R.mipmap.margin_compact))
                marginItems.add(MarginItemBean(1, R.mipmap.margin_normal))
            }
        }
        adapterPopup = ReadBootomPopupAdapter(marginItems)
        adapterPopup?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                popup?.dismiss()
                readFragment?.apply {
                    setLineMargin((adapter.data[i] as MarginItemBean).value)
                }
                // setMarginImg rereads the level from mSettingManager rather than using the picked
                // value.
                setMarginImg()
            }
        })
        popup = ReadBottomPopupWindow(context)
        popup?.setAdapter(adapterPopup)?.showPopupWindow(anchorView)
    }

    /**
     * If the stored typeface file no longer exists, the setting is cleared. The value list is cast
     * to ArrayList and a system-font entry is inserted at index 0, which changes the caller's list
     * and requires it to be an ArrayList. That entry is later recognized by its text.
     */
    fun showTypeFaceDialog(value: List<TypefaceBean>) {
        if (!File(ReadSettingManager.getInstance().typeface).exists()) {
            ReadSettingManager.getInstance().typeface = ""
        }
        (value as ArrayList<TypefaceBean>).add(0, TypefaceBean(text = "系统字体"))
        val holder = ViewHolder(R.layout.typeface_dialog_layout)
        val dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setExpanded(false)
                .create()
        val recyclerView = dialogPlus.holderView.findViewById<RecyclerView>(R.id.typefaceRecyclerView)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = TypefaceAdapter(value, recyclerView)
        adapter.setOnItemChildClickListener { adapter, view, i ->
            val bean = adapter.data[i] as TypefaceBean
            // Without the storage permission, checkPermission starts a request and this tap does
            // nothing, so the user taps again after granting it.
            if (view.id == R.id.downloadBtn && checkPermission()) {
                val languageUrl = bean.languageUrl
                if (languageUrl != null) {
                    // The font is saved under FONT_CACHE_PATH plus the bean's language; progress
                    // and completion come back through running and taskComplete.
                    Aria.download(this).load(languageUrl)
                            .setFilePath(CommonConstants.FONT_CACHE_PATH + bean.language, true)
                            .useServerFileName(false).start()
                }
            }
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            if (value != null && value.size > 0 && position >= 0 && value.size > position) {
                if ("系统字体" == value[position].text) {
                    mSettingManager!!.typeface = ""
                    toggleMenu(true)
                    readFragment!!.setTypeface("")
                } else if (value[position].state == TypefaceBean.TypefaceState.OTHER) {
                    dialogHelper?.apply {
                        showNormalDialog("是否切换字体", "", "确定", "取消", View.OnClickListener {
                            ReadSettingManager.getInstance().setTypeface(value[position].getPath())
                            EventBus.getDefault().post(
                                    value[position])
                            toggleMenu(true)
                            dismissProgressDialog()
                        }, View.OnClickListener {
                            dismissProgressDialog()
                        })
                    }

                } else if (value[position].state == TypefaceBean.TypefaceState.DOWNLOAD) {
                    showToast("字体正在下载，请稍后")
                } else {
                    presenter.downLoadTypeface(value[position])
                }
            }
        }
        // Kept in a field so the Aria callbacks can update rows in this dialog; it still points
        // here after the dialog closes.
        adapterTypeface = adapter
        recyclerView.adapter = adapterTypeface
        dialogPlus.holderView.findViewById<View>(R.id.titleCancelIv).setOnClickListener {
            dialogPlus.dismiss()
        }
        dialogPlus.show()
    }

    /**
     * Returns true only when write access is already granted; otherwise it starts a request with
     * code 1 and returns false.
     */
    fun checkPermission(): Boolean {
        var flag = true
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, "需要获取您的读写权限",
                    1, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            flag = false
        }
        return flag
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)

    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        showToast("相关权限获取成功")
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        showToast("请同意相关权限，否则功能无法使用")
    }

    fun share(type: SHARE_MEDIA) {
        this.type = type
        presenter.shareUrl(mCollBook?._id)
    }

    /**
     * Reports 1 on start and 2 in onStop, so each visible span is bracketed by one pair of calls.
     */
    override fun onStart() {
        super.onStart()
        presenter.updateStartEndReadTime(1)
    }

    override fun onStop() {
        super.onStop()
        presenter.updateStartEndReadTime(2)
    }

    /**
     * When volume-key paging is on, each volume key first closes the drawer, then hides the menu,
     * and only then turns a page. The fragment's result is returned, or false without a fragment.
     * Other keys, and all keys with the setting off, go to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val volumeTurnPage = ReadSettingManager.getInstance().isVolumeTurnPage()
        when (keyCode) {

            KeyEvent.KEYCODE_VOLUME_UP -> {
                return if (volumeTurnPage) {
                    if (mDlSlide.isDrawerOpen(Gravity.START)) {
                        mDlSlide.closeDrawer(Gravity.START)
                        true
                    }else if (readTopMenu.getVisibility() == View.VISIBLE) {
                        toggleMenu(true)
                        true
                    } else {
                        if (readFragment != null) {
                            readFragment!!.skipToPrePage()
                        } else false

                    }

                } else super.onKeyDown(keyCode, event)

            }

            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                return if (volumeTurnPage) {
                    if (mDlSlide.isDrawerOpen(Gravity.START)) {
                        mDlSlide.closeDrawer(Gravity.START)
                        true
                    }else if (readTopMenu.getVisibility() == View.VISIBLE) {
                        toggleMenu(true)
                        true
                    } else {
                        if (readFragment != null) {
                            readFragment!!.skipToNextPage()
                        } else false
                    }
                } else super.onKeyDown(keyCode, event)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 目录列表
     */
    fun freshCatlog(){
        adapter?.notifyDataSetChanged()
    }

    /**
     * Releases the whole image memory cache once the UI is hidden, and passes every level on to
     * the image loader's trim.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            ImageLoadUtils.clearMemory(this)
        }
        ImageLoadUtils.trimMemory(this, level)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        ImageLoadUtils.clearMemory(this)
    }

    /**
     * Index into ReadSettingManager.TEXTSIZE; the initial 1 is replaced by initSetting with the
     * saved level.
     */
    var mTextSizeLevel = 1
    private var textSizeAdapter: TextSizeAdapter? = null
    /**
     * Builds a full-width bottom dialog for background, brightness, typeface, text size, line
     * margin and page mode. Builder.show() displays it before the content is set, and the controls
     * write straight to ReadSettingManager and readFragment.
     */
    fun showSettingDialog() {
        val mCardDialog = AlertDialog.Builder(this, R.style.bottom_dialog_transparent).show()
        val w = mCardDialog.window
        val d = windowManager.defaultDisplay // 获取屏幕宽、高用
        val lp = w!!.attributes
        lp.width = d.width
        lp.gravity= Gravity.BOTTOM
        w.attributes = lp
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_setting, null)
        mCardDialog.setContentView(inflate)

        val bgRecyclerView = inflate.findViewById<RecyclerView>(R.id.bgRecyclerView)
        bgRecyclerView.setHasFixedSize(true)
        bgRecyclerView.layoutManager = GridLayoutManager(this, 5)
        var bgs = ArrayList<Int>()
        bgs.add(R.color.read_bg_1)
        bgs.add(R.color.read_bg_2)
        bgs.add(R.color.read_bg_3)
        bgs.add(R.color.read_bg_4)
        bgs.add(R.color.read_bg_5)
        val adapterBg = ReadBgAdapter(bgs, bgRecyclerView)
        adapterBg.setPageStyleChecked(mSettingManager?.getPageStyle())
        adapterBg.setOnItemClickListener(BgItemClickListener(adapterBg,this,bgRecyclerView))
        this.adapterBg=adapterBg
        bgRecyclerView.adapter =adapterBg
        val mIvBrightnessMinus = inflate.findViewById<ImageView>(R.id.mIvBrightnessMinus)
        val mIvBrightnessPlus=inflate.findViewById<ImageView>(R.id.mIvBrightnessPlus)
        val mCbBrightnessAuto=inflate.findViewById<CheckBox>(R.id.mCbBrightnessAuto)
        val mSbBrightness=inflate.findViewById<SeekBar>(R.id.mSbBrightness)
        // Each step first unchecks auto brightness, whose listener applies and saves the slider
        // value, then moves one step within 0..max. At progress 0, minus gives -1 and nothing
        // changes.
        mIvBrightnessMinus.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                if (mCbBrightnessAuto.isChecked) {
                    mCbBrightnessAuto.isChecked=false
                }
                var br=mSbBrightness.progress-1
                if (br >= 0) {
                    mSbBrightness.progress=br
                    BrightnessUtils.setBrightness(this@ReadActivity, br)
                    ReadSettingManager.getInstance().setBrightness(br)
                }
            }
        })
        mIvBrightnessPlus.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                if (mCbBrightnessAuto.isChecked) {
                    mCbBrightnessAuto.isChecked=false
                }
                var br=mSbBrightness.progress+1
                if (br <= mSbBrightness.max) {
                    mSbBrightness.progress=br
                    BrightnessUtils.setBrightness(this@ReadActivity, br)
                    ReadSettingManager.getInstance().setBrightness(br)
                }
            }
        })


        //设置 SeekBar 初始进度
        mSbBrightness.progress=mBrightness
        //设置当前 Activity 的亮度
        if (isBrightnessAuto) {
            BrightnessUtils.setDefaultBrightness(this)
        } else {
            BrightnessUtils.setBrightness(this, ReadSettingManager.getInstance().brightness)
        }

        mSbBrightness.setOnSeekBarChangeListener( object:SeekBar.OnSeekBarChangeListener{
            // Brightness is applied and saved only when the thumb is released, not while dragging.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val progress = seekBar.progress
                if (mCbBrightnessAuto.isChecked) {
                    mCbBrightnessAuto.isChecked=false
                }
                BrightnessUtils.setBrightness(this@ReadActivity, progress)
                ReadSettingManager.getInstance().setBrightness(progress)
            }
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

        })
        // Checking applies the system's brightness and unchecking applies the slider's; both save
        // the auto flag. Because this listener is attached before isChecked is assigned below,
        // that assignment runs it whenever it changes the box.
        mCbBrightnessAuto.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    mCbBrightnessAuto.setTextColor(ContextCompat.getColor(context, R.color.main_color))
                    //获取系统亮度
                    val brightness = BrightnessUtils.getScreenBrightness(this@ReadActivity)
                    BrightnessUtils.setBrightness(this@ReadActivity, brightness)
                } else {
                    mCbBrightnessAuto.setTextColor(ContextCompat.getColor(context, R.color.color_b2b2b2))
                    //获取 SeekBar 当前亮度
                    BrightnessUtils.setBrightness(this@ReadActivity, mSbBrightness.getProgress())
                }
                ReadSettingManager.getInstance().setAutoBrightness(isChecked)
            }
        })
        mCbBrightnessAuto.isChecked=isBrightnessAuto
        val typefaceTv = inflate.findViewById<TextView>(R.id.typefaceTv)
        // Shows the file name of the stored typeface path, e.g. ".../fonts/kai.ttf" shows
        // "kai.ttf"; an empty setting shows the system-font label.
        typefaceTv.text = if (TextUtils.isEmpty(mSettingManager?.typeface)) "系统字体" else mSettingManager?.typeface?.split(File.separator)?.last()
        typefaceTv.setOnClickListener {
            presenter.typeface()
            mCardDialog.dismiss()
        }


        val textSizeRecyclerView = inflate.findViewById<RecyclerView>(R.id.textSizeRecyclerView)
        val mTvFontMinus = inflate.findViewById<ImageView>(R.id.mTvFontMinus)
        val mTvFontPlus = inflate.findViewById<ImageView>(R.id.mTvFontPlus)
        textSizeRecyclerView.setHasFixedSize(true)
        textSizeRecyclerView.layoutManager = GridLayoutManager(this, 5)
        // Five entries give the five grid cells; the selection is set by level through
        // setTextSizeChecked, not by these values.
        var textsize = ArrayList<Int>()
        textsize.add(R.color.read_bg_1)
        textsize.add(R.color.read_bg_2)
        textsize.add(R.color.read_bg_3)
        textsize.add(R.color.read_bg_4)
        textsize.add(R.color.read_bg_4)
        val textSizeAdapter = TextSizeAdapter(textsize, textSizeRecyclerView)
        // The !! requires mSettingManager to have been set in initData.
        textSizeAdapter.setTextSizeChecked(mSettingManager?.getTextSizeLevel()!!)
        textSizeAdapter.setOnItemClickListener(TextSizeItemClickListener(textSizeAdapter,this,textSizeRecyclerView))
        this.textSizeAdapter=textSizeAdapter
        textSizeRecyclerView.adapter =this.textSizeAdapter
        mTvFontMinus.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                if (mSettingManager != null) {
                    // minusTextsize returns -1 at the smallest size; the level is then pinned to 0
                    // and nothing is applied. Otherwise the level is saved, turned into a size,
                    // sent to the fragment and checked in the grid.
                    mTextSizeLevel = mSettingManager!!.minusTextsize(mTextSizeLevel)
                    if(mTextSizeLevel==-1){
                        mTextSizeLevel=0
                        showToast("字体已经最小啦")
                    }else{
                        mSettingManager?.setTextSizeLevel(mTextSizeLevel)
                        val textSize=mSettingManager!!.getTextSize(mTextSizeLevel)
                        readFragment?.setTextSize(textSize)
                        this@ReadActivity.textSizeAdapter?.setTextSizeChecked(mTextSizeLevel)
                    }

                }
            }
        })
        mTvFontPlus.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                if (mSettingManager != null) {
                    // plusTextsize returns -1 past the largest size; the level is then pinned to
                    // the last TEXTSIZE index and nothing is applied.
                    mTextSizeLevel = mSettingManager!!.plusTextsize(mTextSizeLevel)
                    if(mTextSizeLevel==-1){
                        mTextSizeLevel=ReadSettingManager.TEXTSIZE.size-1
                        showToast("字体已经最大啦")
                    }else{
                        mSettingManager?.setTextSizeLevel(mTextSizeLevel)
                        val textSize=mSettingManager!!.getTextSize(mTextSizeLevel)
                        readFragment?.setTextSize(textSize)
                        this@ReadActivity.textSizeAdapter?.setTextSizeChecked(mTextSizeLevel)
                    }

                }
            }
        })

        // Stored in fields so setLevel can redraw them; each tap redraws the icons and tells the
        // fragment the margin level 0, 1 or 2.
        textMarginIv1 = inflate.findViewById<ImageView>(R.id.textMarginIv1)
        textMarginIv2 = inflate.findViewById<ImageView>(R.id.textMarginIv2)
        textMarginIv3 = inflate.findViewById<ImageView>(R.id.textMarginIv3)
        val level = mSettingManager?.getLineMarginLevel()
        setLevel(level!!)
        textMarginIv1?.setOnClickListener {
            setLevel(0)

            readFragment?.setLineMargin(0)
        }
        textMarginIv2?.setOnClickListener {
            setLevel(1)
            readFragment?.setLineMargin(1)
        }
        textMarginIv3?.setOnClickListener {
            setLevel(2)
            readFragment?.setLineMargin(2)
        }
        val pageMode = ReadSettingManager.getInstance().pageMode


        // Only SLIDE and SIMULATION have buttons; switchType colors the one for the current mode.
        turnTv1 = inflate.findViewById(R.id.readTurnTv1)
        turnTv2 = inflate.findViewById(R.id.readTurnTv2)
        switchType(pageMode)
        turnTv1?.setOnClickListener {
            switchType(PageMode.SLIDE)
            readFragment?.setPageMode(PageMode.SLIDE)
        }
        turnTv2?.setOnClickListener {
            switchType(PageMode.SIMULATION)
            readFragment?.setPageMode(PageMode.SIMULATION)
        }
        val more = inflate.findViewById<LinearLayout>(R.id.ll_more)
        more.setOnClickListener {
            mCardDialog.dismiss()
            nextActivity(ReadSettingActivity::class.java)
        }
        mCardDialog.apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
    }

    /**
     * Rebound each time showSettingDialog runs, so they point at the views of the most recent
     * dialog.
     */
    private var turnTv1: TextView? = null
    private var turnTv2: TextView? = null
    private var textMarginIv1: ImageView? = null
    private var textMarginIv2: ImageView? = null
    private var textMarginIv3: ImageView? = null


    /**
     * Resets all three icons to their unselected images, then selects the one for level; other
     * levels leave all unselected.
     */
    private fun setLevel(level: Int) {
        textMarginIv1?.setImageResource(R.drawable.text_margin_min_0)
        textMarginIv2?.setImageResource(R.drawable.text_margin_mid_0)
        textMarginIv3?.setImageResource(R.drawable.text_margin_max_0)
        when (level) {
            0 -> textMarginIv1?.setImageResource(R.drawable.text_margin_min_1)
            1 -> textMarginIv2?.setImageResource(R.drawable.text_margin_mid_1)
            2 -> textMarginIv3?.setImageResource(R.drawable.text_margin_max_1)
        }
    }

    /**
     * Both labels go to the normal color first, so only the current mode's label keeps main_color;
     * any other mode highlights neither.
     */
    fun switchType(mode: PageMode) {
        turnTv1?.setTextColor(resources.getColor(R.color.normal_color))
        turnTv2?.setTextColor(resources.getColor(R.color.normal_color))

        when (mode) {
            PageMode.SLIDE -> {
                turnTv1?.setTextColor(resources.getColor(R.color.main_color))
            }
            PageMode.SIMULATION -> {
                turnTv2?.setTextColor(resources.getColor(R.color.main_color))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A purchase dialog still showing on return is dismissed and the account info requested
        // again.
        if (mDialog != null && mDialog!!.isShowing) {
            mDialog?.dismiss()
            presenter.accountInfo()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Fires once per login: after a login made elsewhere, isLogin flips to true and the
        // fragment reloads.
        if (AccountHelper.isLogin() && !isLogin) {
            isLogin = true
            readFragment?.unLockSucceedAndFresh()
        }
    }
    var mAccountBean: AccountInfoBean? = null
    var mDialog: PurchaseWholeDialog? = null
    /**
     * Property initializers run in declaration order during construction, so the presenter exists
     * before any lifecycle call.
     */
    private var presenter: ReadingPresenter = ReadingPresenter(ReadActivityControl(this, this))

    /**
     * Every overload stores the book in CurrentBookManager before starting, because initData reads
     * it from there.
     */
    companion object {
        fun startActivity(context: Context?, collBook: CollBookBean) {

            //将当前的实体类存储到 Manager 中
            CurrentBookManager.setCollBook(collBook)
            // With a null context the book is still stored, but no activity starts.
            context?.startActivity(Intent(context, ReadActivity::class.java))
        }

        fun startActivity(context: Context, collBook: CollBookBean, position: Int) {
            //将当前的实体类存储到 Manager 中
            CurrentBookManager.setCollBook(collBook)
            val intent = Intent(context, ReadActivity::class.java)
            // refreshItems reads this extra as a chapter index for the first jump.
            intent.putExtra(CommonConstants.POSITION, position)
            context.startActivity(intent)
        }

        fun startActivity(context: Context?, collBook: CollBookBean,formBookshelf:Boolean) {
            //将当前的实体类存储到 Manager 中
            CurrentBookManager.setCollBook(collBook)
            context?.apply {
                val intent =Intent(context, ReadActivity::class.java)
                // onClick reads this flag for bookIv to decide whether to open the detail screen
                // before closing.
                intent.putExtra("formBookshelf",formBookshelf)
                context.startActivity(intent)
            }
        }
    }
}

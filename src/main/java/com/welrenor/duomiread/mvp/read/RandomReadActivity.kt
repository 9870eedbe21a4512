/*
 * Hosts a RandomReadFragment for one book and lets the reader step through a list of novel ids one
 * book at a time. The book arrives through CurrentBookManager, and the ids arrive as a dot-joined
 * intent extra. initData rotates that list, so tv_change_book always loads the head, then
 * relaunches this activity with the list joined again and finishes the old instance. The activity
 * also drives the top and bottom menus, the system bars, adding to the shelf, volume-key paging
 * and sharing. Sharing runs share, then presenter.shareUrl, then showShareUrl, then
 * UmengUtil.umShare, then shareListener, which reads the stored url.
 */
package com.welrenor.duomiread.mvp.read

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.arialyy.aria.core.Aria
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.mvp.MvpView
import com.zennorex.appbase.utils.CustomLog
import com.zennorex.appbase.utils.UmengUtil
import com.zennorex.appbase.utils.ViewUtils
import com.brivebex.library_umeng.UmengListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.BookRecordBean
import com.welrenor.duomiread.model.bean.CollBookBean
import com.welrenor.duomiread.model.bean.NovelDetRequest
import com.welrenor.duomiread.model.bean.NovelDetailBean
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookstoreApi
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import com.welrenor.duomiread.utils.ModuleUtils
import com.welrenor.duomiread.utils.SystemBarUtils
import com.welrenor.duomiread.widget.page.ReadSettingManager
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.read_activity.*

/**
 * 阅读界面
 */
class RandomReadActivity : BaseActivity(), View.OnClickListener {
    private var isNightMode: Boolean = false //是否为夜间模式
    private var isBrightnessAuto: Boolean = false    //亮度自动调节
    private var isFullScreen: Boolean = false    //全屏异形显示
    private var mBrightness: Int = 0  //亮度
    private var mTextSize: Int = 0
    // Copied from ReadSettingManager in initSetting, like the brightness and text size fields
    // above.
    private var mTextSizeLevel = 1
    // The four menu animations stay null until initMenuAnim loads them on the first toggleMenu
    // call.
    private var mTopInAnim: Animation? = null
    private var mTopOutAnim: Animation? = null
    private var mBottomInAnim: Animation? = null
    private var mBottomOutAnim: Animation? = null
    // Holds the login state seen in initData, so onRestart can tell when a login happened while
    // this screen was stopped.
    private var isLogin = false
    private var mSettingManager: ReadSettingManager? = null
    private var mCollBook: CollBookBean? = null
    // The ReadingControl object is the presenter's callback target, and its two overrides get the
    // account info and the share url.
    private var presenter = ReadingPresenter(object : ReadingControl(this) {
        override fun showAccountInfo(accountInfo: AccountInfoBean) {
            // A nonzero vipType counts as VIP, and the fragment is then told the purchase
            // succeeded.
            if (accountInfo.vipType != 0) {
                readFragment?.buyVipSucceed()
            }
        }

        override fun showShareUrl(url: String) {
            // Stored first because shareListener.setShareAction builds the UMWeb from this field.
            this@RandomReadActivity.url = url
            // share() sets type before asking for the url, so that path goes straight to the
            // platform. With no type, a dialog opens, and each button calls share again with its
            // platform.
            if (type != null)
                UmengUtil.umShare(this@RandomReadActivity, type!!, shareListener)
            else
                dialogHelper?.showShareDialog(
                    true,
                    View.OnClickListener { share(SHARE_MEDIA.WEIXIN) },
                    View.OnClickListener { share(SHARE_MEDIA.WEIXIN_CIRCLE) },
                    View.OnClickListener { share(SHARE_MEDIA.QQ) },
                    View.OnClickListener { share(SHARE_MEDIA.QZONE) }
                )

        }
    })
    // Created in initData, so the callers here reach it through safe calls.
    private var readFragment: RandomReadFragment? = null
    private var type: SHARE_MEDIA? = null
    private var url: String? = null
    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 99) {
            if (data != null && data.hasExtra("position")) {
                if (data.hasExtra("isReverseOrder")) {

                } else {

                }
            }

        }
        // Reloading account info lets showAccountInfo unlock the fragment once the user has become
        // VIP.
        if (requestCode == 537 || resultCode == 538) {
            presenter.accountInfo()
        }
    }

    companion object {
        /**
         * The book is passed through CurrentBookManager and only the id list travels in the
         * intent. With a null context the book is still stored, but nothing starts.
         */
        fun startActivity(context: Context?, collBook: CollBookBean, justLookListStr: String) {
            CurrentBookManager.setCollBook(collBook)
            context?.let {
                val intent = Intent(context, RandomReadActivity::class.java)
                intent.putExtra("justLookListStr",justLookListStr)
                it.startActivity(intent)
            }
        }
    }

    // Candidate novel ids after rotation in initData, and tv_change_book always loads index 0.
    private var novelList :ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        transitionType = 1
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        CustomLog.d("------onDestroy")
        // Undoes the Aria registration made in initData.
        Aria.download(this).unRegister()
        super.onDestroy()
    }

    override fun initData() {
        super.initData()
        if (AccountHelper.isLogin()) {
            isLogin = true
        }
        val justLookList = intent.getStringExtra("justLookListStr")
        // Splitting an empty extra gives one empty element, so novelList[0] still exists for the
        // rotation below.
        val justLookArr = justLookList.split(".")
        for (item in justLookArr) {
            novelList.add(item)
        }
        // Rotates left by one. For "a.b.c" the list goes [a,b,c], then [a,b,c,a], then [b,c,a].
        novelList.add(novelList[0])
        novelList.removeAt(0)

        image_back.setImageResource(R.drawable.ic_icon_base_back)

        Aria.download(this).register()
        statusBar.setStatusBarDark(this)
        setSwipeBackEnable(false)
        // Filled by startActivity before launch.
        mCollBook = CurrentBookManager.getCollBook()
        readFragment = RandomReadFragment()
        readFragment?.let {

            supportFragmentManager.beginTransaction().add(R.id.contentFl, readFragment!!).commit()
        }
        // Starts with the menus closed, and the system bars are hidden where the settings ask for
        // it.
        hideReadMenu()
        mSettingManager = ReadSettingManager.getInstance()
        mSettingManager?.let { isNightMode = it.isNightMode }
        initSetting()
        // Only a shelved book shows its real title. Otherwise the title stays hidden and the shelf
        // button stays enabled.
        if (mCollBook!=null){
            if (mCollBook!!.isShelves) {
                bookshelfIv.isEnabled = false
                bookshelfIv.text = "已在书架"
                tv_title.text = mCollBook?.title
            } else {
                bookshelfIv.isEnabled = true
                bookshelfIv.text = "加入书架"
                tv_title.text = "书名被封印"
            }
        }


        ViewUtils.setOnClickListeners(this, bookshelfIv, layout_back,tv_change_book)

        mSettingManager?.let {

            // With isAutoLock set, the screen is kept on while reading.
            if (it.isAutoLock) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }

        }
    }

    override fun onBackPressed() {
        // Back first closes an open menu and does nothing else.
        if (readTopMenu.visibility == View.VISIBLE) {
            toggleMenu(true)
            return
        }
        // A logged-in user whose book is not shelved gets a prompt instead of leaving.
        if (AccountHelper.isLogin()) {
            if (!mCollBook?.isShelves!!) {
                showAddDialog()
                return
            }
        }
        super.onBackPressed()
    }

    private fun showAddDialog() {
        // "好的" adds the book with needFinish = true, so addShelvesSuccess closes the screen. "不了"
        // closes it directly.
        dialogHelper?.showNormalDialog("提示", "喜欢就加入书架吧~", "好的", "不了", View.OnClickListener {
            dialogHelper?.dismissProgressDialog()
            readFragment?.addShelf(true)
        }, View.OnClickListener {
            dialogHelper?.dismissProgressDialog()
            finish()
        })
    }

    override fun onClick(v: View?) {
        // Closes the menu, then takes the same path as the system back key, including the shelf
        // prompt.
        if (v == layout_back) {
            toggleMenu(true)
            onBackPressed()
        } else if (v == bookshelfIv) {
            if (AccountHelper.isLogin()) {
                readFragment?.addShelf(false)
            } else {
                // After a login there, onRestart notices the change and refreshes the fragment.
                nextActivity(LoginActivity::class.java)
            }
        } else if (v == tv_change_book) {
            getNovelDetail(novelList[0])
        }
    }

    // Returns true only when it closed a visible menu, so callers know the action was used.
    fun hideReadMenu(): Boolean {
        hideSystemBar()
        if (readTopMenu.visibility == View.VISIBLE) {
            toggleMenu(true)
            return true
        }
        return false
    }

    /**
     * 切换菜单栏的可视状态
     */
    fun toggleMenu(hideStatusBar: Boolean) {
        initMenuAnim()
        if (readTopMenu.visibility == View.VISIBLE) {
            //关闭
            readTopMenu.startAnimation(mTopOutAnim);
            readBottomMenu.startAnimation(mBottomOutAnim);
            readTopMenu.visibility = View.GONE;
            readBottomMenu.visibility = View.GONE;
            if (hideStatusBar) {
                hideSystemBar();
            }
        } else {
            readTopMenu.visibility = View.VISIBLE;
            readBottomMenu.visibility = View.VISIBLE;
            readTopMenu.startAnimation(mTopInAnim);
            readBottomMenu.startAnimation(mBottomInAnim);
            showSystemBar();
        }
    }

    private fun initMenuAnim() {
        // mTopInAnim acts as the marker for all four, since they are loaded together.
        if (mTopInAnim != null) {
            return;
        }
        mTopInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
        mTopOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
        mBottomInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
        mBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);
        // Only the out animations are cut to 200 ms. The in animations keep the duration from
        // their resources.
        mTopOutAnim?.setDuration(200);
        mBottomOutAnim?.setDuration(200);
    }

    private fun hideSystemBar() {
        // The status bar follows the global full-screen setting, while the nav bar follows this
        // activity's isFullScreen field.
        if (ReadSettingManager.getInstance().isFullScreen) {
            SystemBarUtils.hideStableStatusBar(this);
        }
        if (isFullScreen) {
            SystemBarUtils.hideStableNavBar(this);
        }

    }

    private fun showSystemBar() {
        SystemBarUtils.showUnStableStatusBar(this);
        if (isFullScreen) {
            SystemBarUtils.showUnStableNavBar(this);
        }
    }

    fun initSetting() {
        mSettingManager?.let {
            isBrightnessAuto = it.isBrightnessAuto
            mBrightness = it.brightness
            mTextSize = it.textSize
            mTextSizeLevel = it.textSizeLevel
        }

    }

    // 加入书架成功
    fun addShelvesSuccess(needFinish: Boolean) {
        run {
            bookshelfIv.isEnabled = false
            bookshelfIv.text = "已在书架"
            tv_title.text = mCollBook?.title
        }
        // Marking the bean shelved stops onBackPressed from prompting again.
        mCollBook?.setIsShelves(true)
        // needFinish is true when the call comes from the back-press dialog.
        if (needFinish) {
            finish()
        }
    }

    override fun setViewId(): Int {
        return R.layout.read_activity
    }

    fun share(type: SHARE_MEDIA) {
        this.type = type
        presenter.shareUrl(mCollBook?.get_id())
    }


    var shareListener: UmengListener.ShareListener = object : UmengListener.ShareListener {
        override fun setShareAction(shareAction: ShareAction) {
            // url was set by showShareUrl before umShare was called.
            val umWeb = UMWeb(url)
            umWeb.title = mCollBook?.title
            umWeb.description = mCollBook?.shortIntro
            umWeb.setThumb(UMImage(this@RandomReadActivity, mCollBook?.cover))
            shareAction.withMedia(umWeb).share()
        }

        override fun result(share_media: SHARE_MEDIA?) {
            // Reports a share statistic for this book id and shows the message that comes back.
            ModuleUtils.shareStat(mCollBook?._id!!){
                showToast(it)
            }
        }

        override fun cancel(share_media: SHARE_MEDIA?) {
            showToast("取消分享")
        }

        override fun error(share_media: SHARE_MEDIA?, throwable: Throwable?) {
            throwable?.message?.let { showToast(it) }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Volume keys turn pages only when the setting is on. Otherwise they fall through to the
        // default handling.
        if (ReadSettingManager.getInstance().isVolumeTurnPage) {
            when (keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP -> {
                    // While the menu is open, the key only closes it and is consumed.
                    if (readTopMenu.visibility == View.VISIBLE) {
                        toggleMenu(true)
                        return true
                    }
                    // Passes on the fragment's result, or false when there is no fragment, without
                    // calling super.
                    return readFragment?.let {
                        it.skipToPrePage()
                    } ?: false;
                }
                KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    if (readTopMenu.visibility == View.VISIBLE) {
                        toggleMenu(true)
                        return true
                    }
                    return readFragment?.let {
                        it.skipToNextPage()
                    } ?: false
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // TRIM_MEMORY_UI_HIDDEN clears the image memory cache outright. The level-based trim below
        // runs for every level.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            ImageLoadUtils.clearMemory(this)
        }
        ImageLoadUtils.trimMemory(this, level)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        ImageLoadUtils.clearMemory(this)
    }

    override fun onRestart() {
        super.onRestart()
        // Runs once per login. Setting isLogin keeps later restarts from refreshing again.
        if (AccountHelper.isLogin() && !isLogin) {
            isLogin = true
            readFragment?.unLockSucceedAndFresh()
        }
    }

    @SuppressLint("CheckResult")
    private fun getNovelDetail(novelId: String) {
        val request = NovelDetRequest(novelId)
        val bookApi = RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
        // The request runs on the io scheduler and its result comes back on the main thread, where
        // the UI calls happen.
        bookApi?.getNovelDetails(request)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.
            subscribeWith(object : DisposableObserver<NovelDetailBean>() {
            override fun onComplete() {

            }

            // A failed request leaves the current book on screen, and the error is only printed.
            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onNext(item: NovelDetailBean) {
                var collBookBean = item.getCollBook()
                // Saves a reading record for the fetched novel before switching to it.
                val bookRecordBean = BookRecordBean(item.novelId, 1, 0)
                BookRepository.getInstance().saveBookRecord(bookRecordBean)
                var justLookListStr = ""
                // Joins the ids again. For [b,c,a] this gives "b.c.a.", which trimEnd turns into
                // "b.c.a", and the next instance rotates that to [c,a,b].
                for (item in novelList) {
                    justLookListStr += "$item."
                }
                justLookListStr = justLookListStr.trimEnd('.')
                println("$justLookListStr" )
                // Starts a new instance and finishes this one, so the reader is replaced rather
                // than stacked.
                Companion.startActivity(context,collBookBean!!,justLookListStr)
                finish()
            }

        })
    }
}

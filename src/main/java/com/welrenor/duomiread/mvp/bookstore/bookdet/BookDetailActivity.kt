/*
 * Shows one novel's detail screen for the NOVELID extra and sends every user action to a
 * BookStorePresenter. The presenter's results come back through BookDetailPresenterControl, which
 * writes straight into this activity's public fields and views. initData builds the label, similar
 * and guess-you-like lists and requests the similar and guess-you-like data. onResume requests the
 * novel details on every return, so showNoveDetail refreshes the screen and sets mCollBookBean
 * each time. Reading, downloading, sharing and buying rely on mCollBookBean, url, detailBean and
 * mDialog, so they depend on the detail, share or account response having arrived first.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.support.design.widget.AppBarLayout
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zennorex.appbase.anima.AnimationUtil
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.ListUtils
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.utils.StatusBarUtil
import com.zennorex.appbase.utils.TimeUtils
import com.zennorex.appbase.utils.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivebex.library_umeng.UmengListener
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.BookChapterBean
import com.welrenor.duomiread.model.bean.CollBookBean
import com.welrenor.duomiread.model.bean.GuestLikeBean
import com.welrenor.duomiread.model.bean.NovelDetRequest
import com.welrenor.duomiread.model.bean.NovelDetailBean
import com.welrenor.duomiread.model.bean.SimiPopuBean
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookstoreApi
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import com.welrenor.duomiread.mvp.dialog.DownloadDialog
import com.welrenor.duomiread.mvp.dialog.PurchaseWholeDialog
import com.welrenor.duomiread.mvp.mine.vip.VipActivity
import com.welrenor.duomiread.mvp.read.ReadActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import com.welrenor.duomiread.utils.ModuleUtils
import com.welrenor.duomiread.widget.BookView
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.util.Date

import kotlin.jvm.JvmStatic

class BookDetailActivity : BaseActivity(), View.OnClickListener, BookView.OpenBookAnimEndListener {

    var adapterGuessLike: GuessLikeAdapter? = null
    var adapterLable: LableAdapter? = null
    var adapterSim: SimAdapter? = null
    /**
     * Last detail response; showAccountInfo builds PurchaseWholeDialog from it.
     */
    var detailBean: NovelDetailBean? = null
    /**
     * Whole similar-book list from the last non-empty response, kept so the replace button can
     * pick a new set without a request.
     */
    var mBean: List<SimiPopuBean>? = null
    /**
     * Book built from the detail response at the very end of showNoveDetail; null until then, and
     * read by the reading, sharing, download and VIP actions.
     */
    var mCollBookBean: CollBookBean? = null
    /**
     * Share link stored by showShareUrl just before the share dialog opens; shareListener reads it
     * when it builds the web media.
     */
    var url: String? = null
    /**
     * Written only for finished books, from totalMoney.
     */
    var totalCoast: Int? = 0
    /**
     * Single rotation animator for the replace icon, created on first use by rotate.
     */
    private var objectAnimator: ObjectAnimator? = null

    override fun setViewId(): Int {
        return R.layout.book_detail_activity
    }

    /**
     * Request code 99 is the code startActivityForResult below uses. A successful result with data
     * is passed on unchanged to this screen's caller, and the screen closes; any other result is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode == 99 && data != null) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    /**
     * Picks one of two toolbar backgrounds and fades it in with scrolling: fully transparent at
     * the top, growing more opaque with scroll distance, and fully opaque from the sx_dp160
     * distance on.
     */
    fun showBoyToolBar(isBoy: Boolean) {
        if (isBoy) {
            findViewById<Toolbar>(R.id.toolbar).background =
                    resources.getDrawable(R.drawable.book_detail_top_boy)
        } else {
            findViewById<Toolbar>(R.id.toolbar).background =
                    resources.getDrawable(R.drawable.book_detail_top_girl)
        }
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // mutate keeps alpha changes on this drawable instance rather than on state shared with
        // other users of the resource, and a newly set drawable starts again at alpha 0.
        val backgroundDrawable = toolbar.background.mutate()
        backgroundDrawable.alpha = 0
        val initPointOffsetY = 0
        val endOffsetY = resources.getDimension(R.dimen.sx_dp160)

        // Replaces any earlier scroll listener, so a later detail response simply rebinds the fade
        // to the new background.
        findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(object:NestedScrollView.OnScrollChangeListener{
            override fun onScrollChange(v: NestedScrollView,
                                        scrollX: Int,
                                        scrollY: Int,
                                        oldScrollX: Int,
                                        oldScrollY: Int) {
                if (scrollY <= initPointOffsetY) {
                    findViewById<Toolbar>(R.id.toolbar).background.mutate().alpha = 0
                } else if (scrollY > initPointOffsetY && scrollY < endOffsetY) {
                    val progress = scrollY - initPointOffsetY
                    // Linear map from scroll distance to 0..255: with endOffsetY at 480px, scrollY
                    // 240 gives 240 / 480 * 255 = 127.5, which rounds to 128.
                    val alpha = Math.round(progress / endOffsetY * 255).toInt()
                    findViewById<Toolbar>(R.id.toolbar).background.mutate().alpha = alpha
                } else if (scrollY >= endOffsetY) {
                    findViewById<Toolbar>(R.id.toolbar).background.mutate().alpha = 255
                }
            }
        })
    }

    /**
     * Results are delivered to BookDetailPresenterControl, which updates this activity directly.
     */
    private var presenter = BookStorePresenter(BookDetailPresenterControl(this, this))

    /**
     * Fetches the chapter list on the io scheduler and handles it on the main thread. Each chapter
     * is stamped with novelId before the list is attached to mCollBookBean and stored
     * asynchronously through BookRepository; errors are only printed. showDownloadUrl calls this
     * after a download starts.
     */
    fun loadCategory(novelId: String?) {
        RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .getCatalog(NovelDetRequest(novelId)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object:DisposableObserver<List<BookChapterBean>>() {

                    override fun onNext(value: List<BookChapterBean>) {
                        for (b in value) {
                            b.novelId = novelId
                        }
                        mCollBookBean?.bookChapters = value
                        BookRepository.getInstance().saveCollBookWithAsync(mCollBookBean);
                    }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                        }

                        override fun onComplete() {
                        }
                    })
        }

        override fun getPresenter(): MvpPresenter? {
            return presenter
        }

        /**
         * Sets up the three lists and their click handlers, loads the default header image into
         * both header views, and starts the similar and guess-you-like requests; the detail
         * request itself is made in onResume.
         */
        override fun initData() {
            super.initData()
            StatusBarUtil.setStatusBarDarkTheme(this@BookDetailActivity, false)

            findViewById<RecyclerView>(R.id.recyclerViewLable).setHasFixedSize(true)
            // Labels scroll sideways in one row.
            findViewById<RecyclerView>(R.id.recyclerViewLable).layoutManager =
                    LinearLayoutManager(context).apply { this.orientation = LinearLayoutManager.HORIZONTAL }
            adapterLable=LableAdapter(null,findViewById<RecyclerView>(R.id.recyclerViewLable))
            findViewById<RecyclerView>(R.id.recyclerViewLable).adapter =adapterLable
            findViewById<RecyclerView>(R.id.recyclerViewSim).setHasFixedSize(true)
            findViewById<RecyclerView>(R.id.recyclerViewSim).layoutManager =
                    GridLayoutManager(context,3)
            adapterSim=SimAdapter(null,findViewById<RecyclerView>(R.id.recyclerViewSim))
            // Tapping a similar or guessed book opens a new detail screen for it and finishes this
            // one, so detail screens do not pile up.
            adapterSim?.setOnItemClickListener(object:BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, view: View, position: Int) {
                    startActivity(context, (adapter.data[position] as SimiPopuBean).novelId)
                    finish()
                }

            })
            findViewById<RecyclerView>(R.id.recyclerViewSim).adapter = adapterSim
            findViewById<RecyclerView>(R.id.recyclerViewGuesslike).setHasFixedSize(true)
            findViewById<RecyclerView>(R.id.recyclerViewGuesslike).layoutManager =
                    LinearLayoutManager(context)
            adapterGuessLike=GuessLikeAdapter(null,findViewById<RecyclerView>(R.id.recyclerViewGuesslike))
            adapterGuessLike?.setOnItemClickListener(object:BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, view: View, position: Int) {
                    startActivity(context,(adapter.data[position] as GuestLikeBean.GuestLikeNovel).novelId)
                    finish()
                }

            })
            findViewById<RecyclerView>(R.id.recyclerViewGuesslike).adapter =adapterGuessLike

            // Default header; showNoveDetail replaces it when the book has a typeImgUrl.
            ImageLoadUtils.loadImage(this, R.mipmap.bookdetail_top, findViewById(R.id.detTopIv))
            ImageLoadUtils.loadImage(this, R.mipmap.bookdetail_top, findViewById(R.id.toolbarImg))
            getSimilarPopular()
            presenter.getGuessYoulike(intent.getStringExtra(CommonConstants.NOVELID))
            ViewUtils.setOnClickListeners(this,
                    findViewById<LinearLayout>(R.id.replaceLl),
                    findViewById<AppCompatTextView>(R.id.addTv),
                    findViewById<AppCompatTextView>(R.id.readTv),
                    findViewById<TextView>(R.id.openVip),
                    findViewById<ImageView>(R.id.shareIv),
                    findViewById<AppCompatTextView>(R.id.downloadTv),
                    findViewById<ImageView>(R.id.readBuy),
                    findViewById<FrameLayout>(R.id.layout_back),
                    findViewById<TextView>(R.id.tv_open_vip))
            // onOpenBookAnimEnd below is called when the cover finishes opening.
            findViewById<BookView>(R.id.book).setOpenBookAnimEndListener(this)
            // The toolbar image and title are hidden only when the bar is fully expanded, and
            // shown when it is collapsed or in between.
            findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener(
                    object : AppBarStateChangeListener() {
                        override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
                            when (state) {
                                State.EXPANDED -> {
                                    findViewById<AppCompatImageView>(R.id.toolbarImg).visibility = View.GONE
                                    findViewById<TextView>(R.id.titlenameTv).visibility = View.INVISIBLE
                                }
                                State.COLLAPSED -> {
                                    findViewById<AppCompatImageView>(R.id.toolbarImg).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.titlenameTv).visibility = View.VISIBLE
                                }
                                else -> {
                                    findViewById<AppCompatImageView>(R.id.toolbarImg).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.titlenameTv).visibility = View.VISIBLE
                                }
                            }
                        }
                    })
        }

        /**
         * Cover that was opened to start reading; onResume closes it on return.
         */
        private var currentOpenBookView: BookView? = null

        /**
         * Reached when the cover opening animation ends. Before the detail response has set
         * mCollBookBean there is no book to read, so the cover closes again. The view is kept so
         * onResume can play its closing animation on return.
         */
        override fun onOpenBookAnimEnd(novalId: String?, bookView: BookView?, isUpdate: Boolean?) {
            val book = mCollBookBean
            if (book == null) {
                bookView?.closeBookAnimation()
                return
            }
            ModuleUtils.appDataBurying("5")
            currentOpenBookView = bookView
            ReadActivity.startActivity(context, book)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }

        /**
         * The share tip runs whenever last_share_tip_time falls on a different calendar day from
         * now, so once the share button stores a time it stays off for the rest of that day. A
         * missing value of 0 gives a past date, so the tip shows. The download tip runs until the
         * download button stores false.
         */
        private fun whetherShowTip() {
            if (!TimeUtils.isSameDate(Date(SPUtils.getLong("last_share_tip_time", 0)), Date(System.currentTimeMillis()))) {
                AnimationUtil.runLeadTipAnimation(findViewById(R.id.tv_tip1))
            }

            if (SPUtils.getBoolean("whether_show_download_tip", true)) {
                AnimationUtil.runLeadTipAnimation(findViewById(R.id.tv_tip2))
            }
        }
        /**
         * Reused buffer for getLocationInWindow: index 0 receives x and index 1 receives y.
         */
        private val mLocation =IntArray(2)
        /**
         * Matches the clicked view against each button by equality; a view that matches none of
         * them does nothing.
         */
        override fun onClick(v: View?) {
            when (v) {
                findViewById<LinearLayout>(R.id.replaceLl) -> {
                    // Stays disabled until the rotation animator is paused; the pause listener in
                    // rotate enables it again.
                    findViewById<LinearLayout>(R.id.replaceLl).isEnabled = false
                    rotate(findViewById<ImageView>(R.id.replaceIv), true)
                    //刷新相似推荐
                    if (mBean != null && mBean!!.size > 3) {
                        // With more than three cached similar books, a new set of three comes from
                        // ListUtils.getListUnique3, and the icon is paused one second later.
                        adapterSim?.setNewData(ListUtils.getListUnique3(mBean,3) as List<SimiPopuBean?>)
                        Handler().postDelayed({ rotate(findViewById<ImageView>(R.id.replaceIv), false) }, 1000)
                    } else {
                        // With three or fewer cached books there is nothing new to pick, so the
                        // list is requested again; showSimilarPopular and showSimilarPopularFail
                        // post their runnables one second after the response.
                        getSimilarPopular()
                    }
                }
                findViewById<FrameLayout>(R.id.layout_back)->{
                    onBackPressed()
                }
                findViewById<ImageView>(R.id.readBuy)->{
                    // Buying goes through the login check in buy.
                    buy()
                }
                findViewById<AppCompatTextView>(R.id.addTv) -> {
                    if(AccountHelper.isLogin()){
                        // addShelvesSuccess updates the button once the presenter confirms.
                        presenter.addShelves(intent.getStringExtra(CommonConstants.NOVELID))
                    }else{
                        nextActivity(LoginActivity::class.java)
                    }
                }
                // Clicking the cover runs its opening animation, and reading itself starts in
                // onOpenBookAnimEnd when that animation ends.
                findViewById<AppCompatTextView>(R.id.readTv) -> {
                    // 执行小说封面点击事件
                    findViewById<BookView>(R.id.book).performClick()
                    // 设“阅读”按钮文案为“继续阅读”
                    findViewById<AppCompatTextView>(R.id.readTv).text = "继续阅读"

                    var map = mutableMapOf<String, String>()
                    map.put("bookId", mCollBookBean?._id!!)

                    // Reports the click to MobclickAgent with the book id under bookId.
                    MobclickAgent.onEvent(this, "DM_MD003", map)
                }
                findViewById<TextView>(R.id.openVip) -> {
                    nextActivity(VipActivity::class.java)
                }
                findViewById<TextView>(R.id.tv_open_vip) -> {
                    // Opens the VIP screen only when the label's top, in window coordinates, is at
                    // least 170dp down. At density 3 that is 510px, so a label at y 400 does
                    // nothing.
                    findViewById<TextView>(R.id.tv_open_vip).getLocationInWindow(mLocation)
                    println(mLocation[1])
                    println(DensityUtil.dp2px(170f))
                    if (mLocation[1] >= DensityUtil.dp2px(170f)) {
                        val intent = Intent(context,VipActivity::class.java)
                        // The book id goes along as the bookId extra; it is null if the details
                        // have not arrived.
                        intent.putExtra("bookId",mCollBookBean?._id)

                        this.startActivity(intent)
                    }
                }
                findViewById<ImageView>(R.id.shareIv) -> {
                    if (AccountHelper.isLogin()) {
                        // Storing the current time keeps the share tip off for the rest of the
                        // day; showShareUrl then opens the share dialog once the presenter returns
                        // a link.
                        SPUtils.putLong("last_share_tip_time", System.currentTimeMillis())
                        AnimationUtil.stopAnimationWithGone(findViewById(R.id.tv_tip1))

                        presenter.shareUrl(mCollBookBean?._id)
                    } else {
                        showToast("请登录后分享")
                        nextActivity(LoginActivity::class.java)
                    }

                }
                findViewById<AppCompatTextView>(R.id.downloadTv) -> {
                    // Tapping download turns the download tip off for good, even when the user
                    // still has to log in.
                    SPUtils.putBoolean("whether_show_download_tip", false)

                    AnimationUtil.stopAnimationWithGone(findViewById(R.id.tv_tip2))

                    if (!AccountHelper.isLogin()) {
                        nextActivity(LoginActivity::class.java)
                    } else {
                        //检查书籍的付费情况
                        if (findViewById<ImageView>(R.id.readBuy).visibility == View.VISIBLE) {
                            //弹窗提示购买
                            DownloadDialog(this@BookDetailActivity) {
                                // readBuy is visible only for finished books that are not yet
                                // bought (set in showNoveDetail). The dialog's callback then gets
                                // 0 to download anyway or 1 to buy the whole book.
                                when (it) {
                                    //去缓存
                                    0 -> {
                                        presenter.download(mCollBookBean?._id)

                                    }
                                    //去购买
                                    1 -> {
                                        buy()
                                    }
                                }
                            }.show()
                        } else {
                            // No purchase pending, so the download is requested directly;
                            // showDownloadUrl handles the response.
                            presenter.download(mCollBookBean?._id)
                        }
                    }
                }
            }
        }

        override fun onRestart() {
            super.onRestart()
        }

        /**
         * For a logged-in user, account info is requested with the true flag; the result opens
         * PurchaseWholeDialog through showAccountInfo.
         */
        fun buy(){
            if (AccountHelper.isLogin()) {
                if (presenter != null) {
                    presenter.accountInfo(true)
                }
            } else {
                nextActivity(LoginActivity::class.java)
            }
        }

        /**
         * Runs on every return to the screen. It closes a cover that was opened for reading,
         * requests the details again so the shelf, purchase and reading labels stay current, and
         * replays the tips.
         */
        override fun onResume() {
            super.onResume()

            if (currentOpenBookView != null) {
                currentOpenBookView?.closeBookAnimation()
            }
            presenter.getNovelDetails(intent.getStringExtra(CommonConstants.NOVELID))

            whetherShowTip()
            // If the purchase dialog is still open, it is closed and account info is requested
            // again, so showAccountInfo builds a fresh dialog from the new account data.
            if (mDialog!=null&&mDialog?.isShowing!!) {
                mDialog?.dismiss()
                if (presenter != null) {
                    presenter.accountInfo(true)
                }
            }

        }

        /**
         * Replaced by showAccountInfo each time account info arrives.
         */
        var mDialog: PurchaseWholeDialog? = null

        /**
         * Passed to UmengUtil.umShare for each of the four platforms in showShareUrl.
         */
        var shareListener: UmengListener.ShareListener = object : UmengListener.ShareListener {
            override fun setShareAction(action: ShareAction) {
                // Web share built from the stored url and the book's title, short intro and cover.
                val umWeb = UMWeb(url)
                umWeb.title = mCollBookBean?.title

                umWeb.description = mCollBookBean?.shortIntro

                val thumb = UMImage(this@BookDetailActivity, mCollBookBean?.cover)

                umWeb.setThumb(thumb)
                action.withMedia(umWeb).share()
            }

            override fun result(media: SHARE_MEDIA?) {
                // After a successful share, ModuleUtils.shareStat is called with the book id, and
                // any message it returns is shown as a toast.
                ModuleUtils.shareStat(mCollBookBean?._id!!) { showToast(it) }
            }

            override fun error(media: SHARE_MEDIA?, t: Throwable?) {
                t?.message?.let { showToast(it) }
            }

            override fun cancel(media: SHARE_MEDIA?) {
                showToast("取消分享")
            }
        }

        /**
         * Requests similar books for the novel in the intent; used at start and by the replace
         * button.
         */
        fun getSimilarPopular() {
            presenter.getSimilarPopular(intent.getStringExtra(CommonConstants.NOVELID))
        }

        /**
         * The image memory cache is cleared when the UI becomes hidden, and every level is also
         * passed on to ImageLoadUtils.trimMemory.
         */
        override fun onTrimMemory(level: Int) {
            super.onTrimMemory(level)
            if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                ImageLoadUtils.clearMemory(this)
            }
            ImageLoadUtils.trimMemory(this, level)
        }

        override fun onLowMemory() {
            super.onLowMemory()
            ImageLoadUtils.clearMemory(this)
        }

        /**
         * The animator is bound to the view given on the first call and reused afterwards.
         * Starting runs full 0 to 360 degree turns of one second each, repeated without end.
         * Stopping pauses it, which fires the pause listener that enables the replace button
         * again.
         */
        fun rotate(view: View, isStart: Boolean) {
            if (objectAnimator == null) {
                objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0.0f, 360.0f)
                objectAnimator?.repeatCount = ValueAnimator.INFINITE
                objectAnimator?.duration = 1000
                objectAnimator?.addPauseListener(object : Animator.AnimatorPauseListener {
                    override fun onAnimationResume(animation: Animator?) {

                    }

                    override fun onAnimationPause(animation: Animator?) {
                        findViewById<LinearLayout>(R.id.replaceLl).isEnabled = true
                    }

                })
            }
            if (isStart) {
                objectAnimator?.start()
            } else {
                objectAnimator?.pause()
            }
        }

        companion object {
            @JvmStatic
            fun startActivity(context: Context?, novelID: String?) {
                context?.startActivity(Intent(context, BookDetailActivity::class.java).apply {
                    this.putExtra(CommonConstants.NOVELID, novelID)
                })
            }

            @JvmStatic
            fun startActivityForResult(context: Activity, novelID: String?) {
                context.startActivityForResult(Intent(context, BookDetailActivity::class.java).apply {
                    this.putExtra(CommonConstants.NOVELID, novelID)
                    this.putExtra("mCuntinue", true)
                }, 99)
            }
        }
    }

/*
 * Takes BookStorePresenter results for the book detail screen and writes them straight into
 * BookDetailActivity's views and public fields. showNoveDetail is the main path: it fills text,
 * images and the purchase and shelf state. Only then does it set mCollBookBean and enable reading,
 * which the activity's reading, download and share actions depend on. The share, account and
 * download callbacks continue flows the activity started, storing the share url, the purchase
 * dialog and a new download record. The similar-book callbacks keep the full list in mBean for the
 * replace button.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.app.AlertDialog
import android.os.Handler
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.arialyy.aria.core.Aria
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.mvp.MvpView
import com.zennorex.appbase.utils.UmengUtil
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.DownloadBean
import com.welrenor.duomiread.model.bean.GuestLikeBean
import com.welrenor.duomiread.model.bean.NovelDetailBean
import com.welrenor.duomiread.model.bean.SimiPopuBean
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.model.local.DownloadRepository
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.dialog.PurchaseWholeDialog
import com.welrenor.duomiread.mvp.mine.download.DownloadActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.widget.BookView
import com.welrenor.duomiread.widget.ExpandableTextView
import com.welrenor.duomiread.widget.ObserverButton
import com.umeng.socialize.bean.SHARE_MEDIA

import java.text.SimpleDateFormat

import kotlin.jvm.internal.Ref

import me.zhanghai.android.materialratingbar.MaterialRatingBar

/**
 * Applies presenter results directly to BookDetailActivity's views and public fields.
 */
class BookDetailPresenterControl(val activity: BookDetailActivity, view: MvpView) : BookStoreControl(view) {
    /**
     * The url is stored before the dialog opens because shareListener reads it once a platform is
     * picked. The four callbacks share to WeChat, WeChat Moments, QQ and Qzone, in that order.
     */
    override fun showShareUrl(url: String) {
        activity.url = url

        activity.dialogHelper?.showShareDialog(true,
                BookDetailPresenterControl@ {
                    UmengUtil.umShare(activity, SHARE_MEDIA.WEIXIN, activity.shareListener)
                    return@BookDetailPresenterControl
                },
                BookDetailPresenterControl@ {
                    UmengUtil.umShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, activity.shareListener)
                },
                BookDetailPresenterControl@ {
                    UmengUtil.umShare(activity, SHARE_MEDIA.QQ, activity.shareListener)
                },
                BookDetailPresenterControl@ {
                    UmengUtil.umShare(activity, SHARE_MEDIA.QZONE, activity.shareListener)
                })
    }

    /**
     * Called after each detail request, including the one on every onResume, so every view touched
     * here is overwritten each time.
     */
    override fun showNoveDetail(bean: NovelDetailBean?) {
        activity.detailBean = bean
        activity.findViewById<AppCompatTextView>(R.id.downloadTv).text = "下载"
        activity.findViewById<AppCompatTextView>(R.id.downloadTv).isEnabled = true
        // The shelf button changes only when isShelves is present; a null value leaves the
        // previous state.
        if (bean?.isShelves != null) {
            if (bean.isShelves!!) {
                activity.findViewById<AppCompatTextView>(R.id.addTv).text = "已加入书架"
                activity.findViewById<AppCompatTextView>(R.id.addTv).isEnabled = false
            } else {
                activity.findViewById<AppCompatTextView>(R.id.addTv).text = "加入书架"
                activity.findViewById<AppCompatTextView>(R.id.addTv).isEnabled = true
            }
        }

        // sexTypeId 3 hides the label and 4 selects one text; any other value, including a null
        // bean, gets the other text.
        if (bean?.sexTypeId == 3) {
            activity.findViewById<TextView>(R.id.sexTv).visibility = View.GONE
        } else if (bean?.sexTypeId == 4) {
            activity.findViewById<TextView>(R.id.sexTv).text = "女生"
        } else {
            activity.findViewById<TextView>(R.id.sexTv).text = "男生"
        }

        // The toolbar background and its scroll fade are set only for 5 and 4; other values leave
        // the toolbar as it was.
        if (bean?.sexTypeId == 5) {
            activity.showBoyToolBar(true)
        } else if (bean?.sexTypeId == 4) {
            activity.showBoyToolBar(false)
        }

        activity.findViewById<BookView>(R.id.book).setNovalId(bean?.novelId)



        ImageLoadUtils.loadImage(activity.context, bean?.imgUrl, activity.findViewById(R.id.iv_book_cover))
        ImageLoadUtils.loadImage(activity.context, bean?.imgUrl, activity.findViewById(R.id.imgContentIv))

        activity.findViewById<TextView>(R.id.titlenameTv).text = bean?.novelName
        activity.findViewById<TextView>(R.id.nameTv).text = bean?.novelName
        activity.findViewById<TextView>(R.id.authTv).text = bean?.author
        // grade is halved for the rating bar, so grade 7 gives 3.5 stars; no grade gives 0.
        activity.findViewById<MaterialRatingBar>(R.id.starRb).rating = if (bean?.grade != null) bean.grade!!
                .toFloat() / 2 else 0.toFloat()
        activity.findViewById<TextView>(R.id.gradeTv).text = "" + bean?.grade + "分"
        activity.findViewById<TextView>(R.id.categoryTv).text = bean?.typeName
        activity.findViewById<TextView>(R.id.readingTv).text = "" + bean?.person + "人在读"
        // The type image replaces the default header in both views and keeps the default as
        // placeholder.
        if (bean?.typeImgUrl != null) {
            ImageLoadUtils.loadImageWithPlace(activity, bean?.typeImgUrl, activity.findViewById(R.id.detTopIv), R.mipmap.bookdetail_top)
            ImageLoadUtils.loadImageWithPlace(activity, bean?.typeImgUrl, activity.findViewById(R.id.toolbarImg), R.mipmap.bookdetail_top)
        }
        activity.findViewById<TextView>(R.id.coastTv).text = "" + bean?.payMoney + "书币/章"
        // Finished books store totalMoney on the activity and show the chapter count. Ongoing
        // books show the last update date instead.
        if (bean?.isEnd != null && bean.isEnd!!) {
            activity.findViewById<TextView>(R.id.isEndTv).text = "已完结 "
            activity.findViewById<TextView>(R.id.updateTv).text = "完结"
            activity.totalCoast = bean.totalMoney
            activity.findViewById<TextView>(R.id.catalogTv).text = "共" + bean.catalog + "章"
        } else {
            activity.findViewById<TextView>(R.id.isEndTv).text = "连载中 "
            val formatter = SimpleDateFormat("yyyy-MM-dd")
            // updateTime is multiplied by 1000, so it is read as seconds: 86400 becomes 86400000
            // ms, which formats as 1970-01-02 in UTC.
            activity.findViewById<TextView>(R.id.updateTv).text = formatter.format(bean?.updateTime!! * 1000) + " 更新"
            activity.findViewById<TextView>(R.id.catalogTv).text = "第" + bean.catalog + "章"
        }


        // VIP text is shown only for logged-in users when isVip is 1.
        if (AccountHelper.isLogin() && bean?.isVip != null && bean?.isVip == 1) {
            activity.findViewById<TextView>(R.id.openVip).text = "可畅读至" + bean?.vipFreeEndTime
            activity.findViewById<AppCompatTextView>(R.id.readTv).text = "立即畅读"
        }

        // Runs after the VIP branch, so a non-zero sectionNo wins the readTv text; a null
        // sectionNo also counts as non-zero here.
        if (bean?.sectionNo != 0) {
            activity.findViewById<AppCompatTextView>(R.id.readTv).text = "继续阅读"
        }



        // Purchase display is updated only when purchaseState is known.
        if (bean?.purchaseState != null) {
            // The buy button shows only for finished, unbought books; the activity's download
            // click checks this visibility before offering to buy.
            if (!bean?.purchaseState!!
                    && bean?.isEnd != null && bean?.isEnd!!) {
                activity.findViewById<ImageView>(R.id.readBuy).visibility = View.VISIBLE
            } else {
                activity.findViewById<ImageView>(R.id.readBuy).visibility = View.GONE
            }
            if (bean?.purchaseState!!) {
                activity.findViewById<TextView>(R.id.freeTimeTv).text = "已购买"
                activity.findViewById<TextView>(R.id.freeTimeTv).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.coastTv).visibility = View.GONE
            } else if (bean?.isFree == 1) {
                activity.findViewById<TextView>(R.id.freeTimeTv).text = "限时免费"
                activity.findViewById<TextView>(R.id.freeTimeTv).visibility = View.VISIBLE
                // Free books keep the price text set above but show it struck through over its
                // whole length.
                activity.findViewById<TextView>(R.id.coastTv).text = SpannableString(activity.findViewById<TextView>(R.id.coastTv).text).apply {
                    this.setSpan(StrikethroughSpan(),
                            0, activity.findViewById<TextView>(R.id.coastTv).text.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } else {
                activity.findViewById<TextView>(R.id.freeTimeTv).visibility = View.GONE
            }
        }

        activity.findViewById<ExpandableTextView>(R.id.desTv).text = bean?.description
        // The label row is hidden when labels are missing or empty.
        if (bean?.label != null && bean?.label?.size!! > 0) {
            activity.adapterLable?.setNewData(bean?.label)
        } else {
            activity.findViewById<RecyclerView>(R.id.recyclerViewLable).visibility = View.GONE
        }
        activity.findViewById<LinearLayout>(R.id.checkCatlogLl).setOnClickListener(CatalogClickListener(this))

        activity.findViewById<ImageView>(R.id.bookReport).setOnClickListener(BookReportClickListener(this))

        // Set last, together with enabling readTv, so reading only becomes possible once the
        // screen is filled; onOpenBookAnimEnd closes the cover again while this is still null.
        activity.mCollBookBean = bean?.getCollBook()
        activity.findViewById<AppCompatTextView>(R.id.readTv).isEnabled = true
    }

    /**
     * Builds the report dialog at 70% of the display width, for example 756px on a 1080px display.
     * Reasons come from array and are laid out in a two-column grid. reportPosition is one mutable
     * int, shared by the item listener and the submit listener, that starts at 0 (the first
     * reason). Back presses and outside touches do not close the dialog.
     */
    fun showReportDialog() {
        val dialog = AlertDialog.Builder(activity, R.style.dialog).show()
        val windowManager = activity.windowManager
        val window = dialog.window
        val display = windowManager.defaultDisplay

        val lp = window!!.attributes
        lp.width = (display.width * 0.7).toInt()
        window.attributes = lp

        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_report, null)
        val etText = view.findViewById<ObserverButton>(R.id.etText)
        view.findViewById<TextView>(R.id.btnCancel).setOnClickListener(ReportCancelClickListener(dialog))
        // 选中的举报原因位置，条目点击与提交共用
        val reportPosition = Ref.IntRef()
        reportPosition.element = 0

        val recycler = view.findViewById<RecyclerView>(R.id.recyclerView)

        val adapter = ReportAdapter(array, recycler)
        adapter.setOnItemClickListener(ReportItemClickListener(adapter, etText, reportPosition))

        etText.setOnClickListener(ReportSubmitClickListener(this, reportPosition, dialog))
        recycler.setHasFixedSize(true)
        recycler.layoutManager = GridLayoutManager(activity, 2)

        recycler.adapter = adapter
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.setWindowAnimations(R.style.Animation_Bottom_Dialog)
        dialog.show()

    }

    /**
     * Report reasons passed to ReportAdapter; reportPosition holds a position in this list.
     */
    private val array = arrayListOf("色情低俗", "暴力血腥", "盗版侵权", "政治敏感", "涉及未成年人不良信息", "其他原因")

    /**
     * SimilarPopularRunnable is posted one second later in every case. A null or empty result
     * hides the section and leaves mBean as it was. Otherwise the whole list goes into mBean and
     * at most the first three items are shown: five results show items 0 to 2, and two results
     * show both.
     */
    override fun showSimilarPopular(bean: List<SimiPopuBean>?) {
        Handler().postDelayed(SimilarPopularRunnable(this), 1000)
        if (bean == null || bean.isEmpty()) {
            activity.findViewById<RecyclerView>(R.id.recyclerViewSim).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.simLl).visibility = View.GONE
        } else {
            activity.mBean = bean
            activity.findViewById<RecyclerView>(R.id.recyclerViewSim).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.simLl).visibility = View.VISIBLE

            activity.adapterSim?.setNewData(bean.subList(0, minOf(3, bean.size)))
        }
    }

    /**
     * On failure, only SimilarPopularFailRunnable is posted one second later.
     */
    override fun showSimilarPopularFail() {
        Handler().postDelayed(SimilarPopularFailRunnable(this), 1000)
    }

    /**
     * Mirrors the shelf state in mCollBookBean so it matches the button.
     */
    override fun addShelvesSuccess() {
        activity.findViewById<AppCompatTextView>(R.id.addTv).text = "已加入书架"
        activity.findViewById<AppCompatTextView>(R.id.addTv).isEnabled = false
        activity.mCollBookBean?.isShelves = true
    }

    override fun showGuessYoulike(bean: GuestLikeBean) {
        activity.adapterGuessLike?.setNewData(bean.novelList)
    }

    override fun showNoveDetailFail() {

    }

    /**
     * Each call builds a new PurchaseWholeDialog from detailBean and the account data and stores
     * it in mDialog, which onResume checks. On success, the callback switches the screen to the
     * bought, on-shelf state and updates mCollBookBean to match, without a new detail request.
     */
    override fun showAccountInfo(value: AccountInfoBean) {
        activity.mDialog = PurchaseWholeDialog(activity,
                activity.detailBean,
                value) {
            activity.dialogHelper?.showBuySuccessDialog()

            activity.findViewById<ImageView>(R.id.readBuy).visibility = View.GONE
            activity.findViewById<TextView>(R.id.freeTimeTv).text = "已购买"
            activity.findViewById<TextView>(R.id.freeTimeTv).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.coastTv).visibility = View.GONE
            activity.findViewById<AppCompatTextView>(R.id.addTv).text = "已加入书架"
            activity.findViewById<AppCompatTextView>(R.id.addTv).isEnabled = false
            activity.mCollBookBean?.isShelves = true
            activity.mCollBookBean?.purchaseState = true
        }
        activity.mDialog!!.show()
    }

    /**
     * Records the download with the current book's id, title and cover and with progress and
     * status 0. It then starts the Aria download into DOWNLOAD_PATH plus the book id, saves the
     * book and marks it as on the shelf, and opens DownloadActivity. Last, it asks the activity to
     * fetch the catalog, which saves the book again with its chapters.
     */
    override fun showDownloadUrl(value: DownloadBean) {
        DownloadRepository.getInstance()
                .saveDownloadBean(value.apply {
                    this.novelId = activity.mCollBookBean?._id
                    this.name = activity.mCollBookBean?.title
                    this.cover = activity.mCollBookBean?.cover
                    this.progress = 0
                    this.status = 0
                })

        Aria.download(activity)
                .load(value.downloadUrl)
                .setFilePath(CommonConstants.DOWNLOAD_PATH + activity.mCollBookBean?._id, true).start()
        BookRepository.getInstance().saveCollBookWithAsync(activity.mCollBookBean);
        activity.mCollBookBean?.bookChapters
        showToast("开始下载")
        activity.findViewById<AppCompatTextView>(R.id.addTv).text = "已加入书架"
        activity.findViewById<AppCompatTextView>(R.id.addTv).isEnabled = false
        activity.mCollBookBean?.isShelves = true
        activity.nextActivity(DownloadActivity::class.java)
        activity.loadCategory(activity.mCollBookBean?._id)
    }
}

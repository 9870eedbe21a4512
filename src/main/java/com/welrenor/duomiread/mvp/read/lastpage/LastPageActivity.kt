/*
 * Builds the screen shown when the reader reaches the end of a book. It reads the current book
 * from CurrentBookManager to fill in the title and the finished or ongoing tip. It asks
 * BookStorePresenter for similar or popular books, and the presenter calls back into the anonymous
 * BookStoreControl to fill a horizontal list. The toolbar share button asks the presenter for a
 * share URL. showShareUrl stores that URL and opens the share dialog. The chosen channel then runs
 * shareListener, whose setShareAction reads the stored url, so a URL must arrive before any share
 * is built.
 */
package com.welrenor.duomiread.mvp.read.lastpage

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zennorex.appbase.base.AppManager
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.StatusBarUtil
import com.zennorex.appbase.view.CommonToolBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brivebex.library_umeng.UmengListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.SimiPopuBean
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.read.CurrentBookManager
import com.welrenor.duomiread.mvp.read.ReadActivity
import com.welrenor.duomiread.utils.ModuleUtils
import com.welrenor.duomiread.utils.OtherManager
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

class LastPageActivity : BaseActivity() {
    /**
     * The presenter's callbacks act on this activity's views. showSimilarPopular shows or hides
     * the list and the simLl header together, so a null or empty result hides both.
     */
    private val presenter = BookStorePresenter(object : BookStoreControl(this) {
        override fun showSimilarPopular(bean: List<SimiPopuBean>?) {
            if (bean!=null&&!bean.isEmpty()) {
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.simLl).visibility = View.VISIBLE
                // The adapter is created in initData before getSimilarPopular is requested, so it
                // is normally set by the time results arrive.
                adapter?.setNewData(bean)
            } else {
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                findViewById<LinearLayout>(R.id.simLl).visibility = View.GONE
            }
        }
        override fun showSimilarPopularFail() {
        }

        // The url is stored first because shareListener.setShareAction reads it later. Each of the
        // four buttons shows a loading dialog, then checks that the client app is installed.
        // WeChat is checked for the first two buttons and QQ for the last two. If the app is
        // present, the share action opens for that channel; otherwise the matching dialogHelper
        // dialog is shown.
        override fun showShareUrl(url: String) {
            this@LastPageActivity.url = url
            dialogHelper?.showShareDialog(true,
                    View.OnClickListener {
                        dialogHelper?.addLoadingDialog("微信分享")
                        if (OtherManager.isWxAvilible(this@LastPageActivity)) {
                            dialogHelper?.initShareAction(SHARE_MEDIA.WEIXIN, shareListener)?.open()
                        } else {
                            dialogHelper?.showWeixinDialog(this@LastPageActivity)
                        }
                    },
                    View.OnClickListener {
                        dialogHelper?.addLoadingDialog("朋友圈分享")
                        if (OtherManager.isWxAvilible(this@LastPageActivity)) {
                            dialogHelper?.initShareAction(SHARE_MEDIA.WEIXIN_CIRCLE, shareListener)?.open()
                        } else {
                            dialogHelper?.showWeixinDialog(this@LastPageActivity)
                        }
                    },
                    View.OnClickListener {
                        dialogHelper?.addLoadingDialog("QQ分享")
                        if (OtherManager.isQQClientAvailable(this@LastPageActivity)) {
                            dialogHelper?.initShareAction(SHARE_MEDIA.QQ, shareListener)?.open()
                        } else {
                            dialogHelper?.showQQDialog(this@LastPageActivity)
                        }
                    },
                    View.OnClickListener {
                        dialogHelper?.addLoadingDialog("QQ空间分享")
                        if (OtherManager.isQQClientAvailable(this@LastPageActivity)) {
                            dialogHelper?.initShareAction(SHARE_MEDIA.QZONE, shareListener)?.open()

                        } else {
                            dialogHelper?.showQQDialog(this@LastPageActivity)
                        }
                    })
        }
    })
    /**
     * Stays null until showShareUrl delivers a URL from the presenter.
     */
    private var url:String?=null
    override fun setViewId(): Int {
        return R.layout.last_page_activity
    }

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }
    override fun initData() {
        super.initData()
        StatusBarUtil.setStatusBarDarkTheme(this,false)
        findViewById<CommonToolBar>(R.id.toolbar).apply {
            setMoreColor(resources.getColor(android.R.color.white))
            setBtnBackColor(resources.getColor(android.R.color.white))
            setMoreResource(R.mipmap.share)
            addOnBackListener {
                onBackPressed()
            }
            // This only requests the URL for the current book's _id. The share dialog appears
            // later, when the presenter calls showShareUrl.
            addOnMoreListener{
                presenter.shareUrl(CurrentBookManager.getCollBook()?._id)
            }
        }
        findViewById<TextView>(R.id.nameTv).text = "《${CurrentBookManager.getCollBook()?.title}》"
        // The tip is set only when a current book exists. isFinish chooses between the finished
        // text and the still-writing text.
        CurrentBookManager.getCollBook()?.let {
            findViewById<TextView>(R.id.tipTv).text =if (it.isFinish) "全本完" else "未完待续，作者大大奋笔中~"
        }
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        // The adapter starts with no data. The list is filled later by showSimilarPopular.
        adapter = LastPageAdapter(null,findViewById<RecyclerView>(R.id.recyclerView)).apply {
            //onItemClick
            onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                finish()
                // Closing this screen and ReadActivity before opening BookDetailActivity takes the
                // finished reader off the back stack.
                AppManager.getAppManager().finishActivity(ReadActivity::class.java)
                // The clicked position indexes the adapter's data, and its novelId picks which
                // book detail to open.
                BookDetailActivity.startActivity(context,(adapter?.data!![position] as SimiPopuBean).novelId)
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // This is requested last, after the adapter is attached to the RecyclerView that will show
        // the results.
        presenter.getSimilarPopular(CurrentBookManager.getCollBook()?._id)
    }
    /**
     * Declared here but assigned in initData. It is read by showSimilarPopular.
     */
    private var adapter:LastPageAdapter?=null
    /**
     * Receives the share outcome from the Umeng share flow. Cancel shows a toast, and an error
     * shows its message as a toast only when one exists.
     */
    var shareListener: UmengListener.ShareListener = object : UmengListener.ShareListener {
        override fun cancel(shareMedia: SHARE_MEDIA?) {
            showToast("取消分享")
        }

        override fun error(shareMedia: SHARE_MEDIA?, throwable: Throwable?) {
            throwable?.message?.let {
                showToast(it)
            }
        }

        // Builds the shared web link from the stored url, with the current book's title, short
        // intro and cover as the thumbnail, then starts the share.
        override fun setShareAction(shareAction: ShareAction) {
            val web = UMWeb(url)
            web.title = CurrentBookManager.getCollBook()?.title//标题
            web.description = CurrentBookManager.getCollBook()?.shortIntro//描述
            web.setThumb(UMImage(this@LastPageActivity, CurrentBookManager.getCollBook()?.cover))  //缩略图
            shareAction.withMedia(web).share()
        }

        // On success, reports the share for the current book's _id and shows the returned text as
        // a toast.
        override fun result(shareMedia: SHARE_MEDIA?) {
            ModuleUtils.shareStat(CurrentBookManager.getCollBook()?._id!!){
                showToast(it)
            }
        }

    }
}

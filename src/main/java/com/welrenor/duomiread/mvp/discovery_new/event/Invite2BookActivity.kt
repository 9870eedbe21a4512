/*
 * Shows a gift-book event screen: a vertical list of books the user can pick, plus a way to share
 * a chosen book to WeChat or QQ. initData sets up the toolbar, builds the adapter with a click
 * callback, then creates the presenter. The presenter's control callbacks fill the list and the
 * rules text, and open the share dialog. A pick by a logged-in user stores the book's image URL in
 * ImgUrl and asks for a share payload; that URL later becomes the share thumbnail. A pick while
 * logged out sends the user to login instead.
 */
package com.welrenor.duomiread.mvp.discovery_new.event

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.widget.TextView
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.base.BaseMultipleItem
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.view.CommonToolBar
import com.brivebex.library_umeng.UmengListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.BaseShareBean
import com.welrenor.duomiread.model.bean.GiftBookBean
import com.welrenor.duomiread.mvp.mine.MineControl
import com.welrenor.duomiread.mvp.mine.MinePresenter
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

class Invite2BookActivity :BaseActivity() {
    private var adapter:Invite2BookAdapter?=null
    private var presenter: MinePresenter? =null
    /**
     * Written by the click callback just before the share request and read when the share is
     * built, so the last pick made before the reply arrives supplies the thumbnail.
     */
    var ImgUrl="";
    companion object {
        @JvmStatic
        fun startActivity(context: Context?, sourceId:String?) {
            val intent=Intent(context,Invite2BookActivity::class.java)
            intent.putExtra("sourceId",sourceId)
            context?.startActivity(intent)
        }
    }
    /**
     * Stays null until initData assigns it, so callers that ask earlier get null.
     */
    override fun getPresenter(): MvpPresenter?=presenter


    override fun setViewId(): Int =R.layout.activity_invite2book

    override fun initData() {
        super.initData()


        val toolBar = findViewById<CommonToolBar>(R.id.toolbar)
        toolBar.setStatusBarFontDark(this)
        toolBar.setTitleContent("赠书得书")
        toolBar.addOnBackListener(View.OnClickListener {
            onBackPressed()
        })
        // Handed to the adapter, which calls it with the picked book's id and image URL.
        val func: (novelId: String, imgUrl: String) -> Unit ={novelId: String, imgUrl: String ->
            if (AccountHelper.isLogin()){
                ImgUrl=imgUrl
                // The reply comes back through showSharedGiftBook below.
                presenter?.getSharedGiftBook(intent.getStringExtra("sourceId"), novelId)
            }else{
                showToast("您还没有登录，请先登录")
                nextActivity(LoginActivity::class.java)
            }
        }
        adapter= Invite2BookAdapter(func,findViewById(R.id.recyclerView),null)
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager= LinearLayoutManager(this).apply {  orientation=LinearLayoutManager.VERTICAL}
        findViewById<RecyclerView>(R.id.recyclerView).adapter=adapter
        // The control callbacks use the adapter, so the adapter is built first.
        presenter=MinePresenter(object : MineControl(this){
            override fun showGiftBook(value: GiftBookBean) {
                // The giver and given ids are passed to the adapter to mark the checked book and
                // the book already held.
                adapter?.setCheckBookId(value.giverNovelId!!)
                adapter?.setHasBookId(value.givenNovelId!!)
                // The catalog list is cast to the adapter's item type; a missing catalog passes
                // null on to setNewData.
                adapter?.setNewData(value.data?.catalog as MutableList<BaseMultipleItem>?)
                // The rules arrive as HTML markup, so they are parsed before display.
                findViewById<TextView>(R.id.EventTipTv).text=Html.fromHtml(value.data?.rules)
            }

            override fun showSharedGiftBook(value: BaseShareBean) {
          val shareLister=object : UmengListener.ShareListener {
                  override fun setShareAction(shareAction: ShareAction) {
                      // Builds a web link from the payload's url, title and remark, with the
                      // stored image URL as thumbnail.
                      shareAction.withMedia(UMWeb(value.url).apply {
                          title=value.title
                          description=value.remark
                          setThumb(UMImage(this@Invite2BookActivity,ImgUrl))
                      }).share()
                  }

                  override fun error(media: SHARE_MEDIA?, throwable: Throwable?) {
                      throwable?.message?.let { showToast(it) }
                  }

                  override fun result(media: SHARE_MEDIA?) {
                      showToast("分享成功")
                      // A successful share also reports the activity to the presenter before the
                      // progress dialog is closed.
                      presenter?.shareActive()
                      dialogHelper?.dismissProgressDialog()
                  }

                  override fun cancel(media: SHARE_MEDIA?) {
                      showToast("取消分享")
                      dialogHelper?.dismissProgressDialog()
                  }
              }
                // Four listeners are passed: WeChat share, QQ share, then two that only dismiss
                // the progress dialog.
                dialogHelper?.showShareDialog(
                    false,
                    View.OnClickListener {
                        // Umeng callbacks are forwarded to the share listener
                        shareLister.setShareAction(ShareAction(this@Invite2BookActivity)
                                .setPlatform(SHARE_MEDIA.WEIXIN)
                                .setCallback(object : UMShareListener {
                                    override fun onStart(media: SHARE_MEDIA?) {}
                                    override fun onResult(media: SHARE_MEDIA?) { shareLister.result(media) }
                                    override fun onError(media: SHARE_MEDIA?, throwable: Throwable?) { shareLister.error(media, throwable) }
                                    override fun onCancel(media: SHARE_MEDIA?) { shareLister.cancel(media) }
                                }))
                    },
                    View.OnClickListener {
                        // Same wiring as the WeChat branch, aimed at QQ.
                        shareLister.setShareAction(ShareAction(this@Invite2BookActivity)
                                .setPlatform(SHARE_MEDIA.QQ)
                                .setCallback(object : UMShareListener {
                                    override fun onStart(media: SHARE_MEDIA?) {}
                                    override fun onResult(media: SHARE_MEDIA?) { shareLister.result(media) }
                                    override fun onError(media: SHARE_MEDIA?, throwable: Throwable?) { shareLister.error(media, throwable) }
                                    override fun onCancel(media: SHARE_MEDIA?) { shareLister.cancel(media) }
                                }))
                    },
                    View.OnClickListener { dialogHelper?.dismissProgressDialog() },
                    View.OnClickListener { dialogHelper?.dismissProgressDialog() }
                )
            }

        })
        // Issued only after the presenter exists; the answer lands in showGiftBook.
        presenter?.getGiftBook(intent.getStringExtra("sourceId"),"1")
    }
}

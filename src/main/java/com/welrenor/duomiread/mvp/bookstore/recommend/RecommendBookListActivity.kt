/*
 * Shows one recommended book list: the list id from the launching intent goes to the presenter,
 * and the details callback fills the header, the description and the novel list. The callback also
 * stores the bean and the share url. The share click and the add-all click read those later, so
 * both do nothing useful until details have arrived. Scrolling fades the toolbar background and
 * title in over a fixed distance. Adding all novels needs a logged-in account and sends the novel
 * ids joined by commas.
 */
package com.welrenor.duomiread.mvp.bookstore.recommend

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.StatusBarUtil
import com.zennorex.appbase.utils.UmengUtil
import com.zennorex.appbase.utils.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivebex.library_umeng.UmengListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.BookListDetailsBean
import com.welrenor.duomiread.model.bean.CustomizedNovalParam
import com.welrenor.duomiread.model.bean.IndexTypeBean
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.bookstore.index.free.IndexTypeAdapter
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import kotlinx.android.synthetic.main.activity_recommend_booklist.*

class RecommendBookListActivity:BaseActivity(),View.OnClickListener {

    companion object {
        @JvmStatic
        fun startActivity(context: Context?,bookListId:String?){
            val intent=Intent(context,RecommendBookListActivity::class.java)
            intent.putExtra(CommonConstants.NOVELID,bookListId);
            context?.startActivity(intent);
        }
    }
    // Stays null until initData creates it, so every use goes through a safe call.
    private var adapter:IndexTypeAdapter?=null;
    override fun setViewId(): Int {
        return R.layout.activity_recommend_booklist;
    }

    override fun initData() {
        super.initData()
        StatusBarUtil.setStatusBarDarkTheme(this,false);
        recyclerViewSim.setHasFixedSize(true)
        recyclerViewSim.layoutManager=LinearLayoutManager(context);
        adapter=IndexTypeAdapter(null,recyclerViewSim);
        adapter?.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The cast assumes every adapter item is an IndexTypeBean.Novel, which holds while
                // the data comes only from bean.novels.
                BookDetailActivity.startActivity(context,(adapter!!.data[position] as IndexTypeBean.Novel).novelId);
            }

        });
        recyclerViewSim.adapter=adapter;
        ImageLoadUtils.loadImage(this,R.mipmap.bookdetail_top,detTopIv);

        // Runs after the adapter is attached, so the callback that fills the adapter has a list to
        // show it in.
        getBookListDetails();

        ViewUtils.setOnClickListeners(this,shareIv, layout_back,addLl);

        // The drawable is mutated so that changing its alpha does not change other views sharing
        // the same drawable state.
        val drawable = toolbar.background.mutate()
        drawable.alpha = 0
        titlenameTv.alpha = 0f
        // The scroll distance over which the header goes from fully transparent to fully opaque.
        val offsetCount = resources.getDimension(R.dimen.sx_dp160)
        scrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            println("scrollY" + scrollY)
            if (scrollY <= 0) {   //设置标题的背景颜色
                toolbar.background.mutate().alpha = 0
                titlenameTv.alpha = 0f

            } else if (scrollY > 0 && scrollY < offsetCount) { //滑动中...
                // The fraction of the fade distance scrolled, scaled to 0–255. For example, with
                // offsetCount 320 and scrollY 160 the fraction is 0.5 and the alpha is
                // round(127.5), which is 128.
                val alpha = scrollY.toFloat() / offsetCount.toFloat()
                val alphaValue = Math.round((alpha * 255).toDouble()).toInt()
                println("alpha:" + alphaValue)
                toolbar.background.mutate()
                    .alpha = alphaValue  //这行代码是将数值转换成0-255
                titlenameTv.alpha = alpha

            } else if (scrollY >= offsetCount) {
                toolbar.background.mutate().alpha = 255
                titlenameTv.alpha = 1f

            }
        }
    }

    private var url:String?=null
    private var title:String=""
    // Created when the field is initialised; the anonymous control receives the presenter's
    // results on this activity.
    private val presenter=BookStorePresenter(object :BookStoreControl(this ){
        override fun BookListDetails(bean: BookListDetailsBean) {
            // Kept for the share listener and the add-all loop, which both read it after this
            // callback.
            mBean=bean;
            url=bean.bookList?.bookListShareUrl




            title=bean.bookList?.title ?: ""
            titlenameTv.text=title;
            if (bean.bookList != null) {
                title_text.setText(bean.bookList!!.title);
                descTv.text = Html.fromHtml(bean.bookList!!.content);
                ImageLoadUtils.loadImage(this@RecommendBookListActivity, bean.bookList!!.imgUrl, detTopIv);
            }
            // With no novels, the count text and the bottom tip are never set, and the no-data
            // view is shown instead.
            if (bean.novels.isEmpty()) {
                adapter?.showNoDataView();
                return;
            }
            adapter?.setNewData(bean.novels);
            typeTv.text = "专题共" + bean.novels.size + "本";
            // The bottom tip appears only when there are more than three novels.
            if (bean.novels.size > 3) {
                tv_arrive_bottom.visibility = View.VISIBLE;
            }
        }

        override fun searchHotFail() {
            adapter?.showNoDataView();
        }

        override fun onSaveCustomizedNovalList(msg: String) {
            // Success is detected only by the message containing that word. The add button is then
            // disabled so the same list cannot be sent again.
            if (msg.contains("成功")) {
                showToast("已全部成功加入书架");
                addLl.isEnabled=false
                tv_add.text = "已全部添加";

            } else {
                showToast(msg);
            }
        }


    })
    override fun getPresenter(): MvpPresenter? {
       return presenter;
    }

    fun getBookListDetails(){
        presenter.getBookListDetails(intent.getStringExtra(CommonConstants.NOVELID));
    }

    override fun onClick(v: View?) {
        if(v==layout_back){
           onBackPressed();
        }else if(v==shareIv){
            // url is null before details arrive or when the list has no share url, so the tap is
            // ignored.
            if (url == null) {
                return;
            }
            // Takes four handlers in order: WeChat, WeChat Moments, and two options that only show
            // a coming-soon toast.
            dialogHelper?.showShareDialog(false,
                View.OnClickListener {
                    UmengUtil.umShare(this, SHARE_MEDIA.WEIXIN,shareListener);
                    dismissProgressDialog();
                },
                View.OnClickListener {
                    UmengUtil.umShare(this, SHARE_MEDIA.WEIXIN_CIRCLE,shareListener);
                    dismissProgressDialog();
                },
                View.OnClickListener {
                    showToast(resources.getString(R.string.comming_soon));
                },
                View.OnClickListener {
                    showToast(resources.getString(R.string.comming_soon));
                });
        } else if (v == addLl){
            if (AccountHelper.isLogin()) {
                var p=CustomizedNovalParam();
                // Each id is appended with a trailing comma, so novels 12 and 34 add "12,34," to
                // the starting value. If mBean is still null, orEmpty gives an empty loop.
                for( item in mBean?.novels.orEmpty()){
                    p.novelId=p.novelId+item!!.novelId+",";

                }
                // The request is sent only when the joined string has more than one character.
                if(p.novelId.length>1){
                    presenter.saveCustomizedNovalList(p);
                }

            } else {
                showToast("请先登录");
                nextActivity(LoginActivity::class.java);
            }
        }
    }
    private var mBean:BookListDetailsBean?=null;
    // Builds the shared web page from the stored url and from the bean's title, content and image,
    // all read when the share happens.
    var shareListener: UmengListener.ShareListener = object : UmengListener.ShareListener{
        override fun setShareAction(shareAction: ShareAction) {
            val web = UMWeb(url)
            web.setTitle(mBean?.bookList?.title);//标题
            web.setDescription(mBean?.bookList?.content);//描述
            val image = UMImage(this@RecommendBookListActivity, mBean?.bookList?.imgUrl)
            web.setThumb(image); //缩略图
            shareAction.withMedia(web)
                .share();
        }

        override fun error(media: SHARE_MEDIA?, throwable: Throwable?) {
            // The toast is shown only when the throwable carries a message.
            throwable?.message?.let { showToast(it) };
        }

        override fun cancel(media: SHARE_MEDIA?) {
            showToast("取消分享");
        }

        override fun result(media: SHARE_MEDIA?) {
        }

    }
}

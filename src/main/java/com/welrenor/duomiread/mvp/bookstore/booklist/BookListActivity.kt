/*
 * Shows a type's novel list under a banner header and fills both from one presenter callback.
 * initData builds the adapter and the LoopLayout header, then calls getData. The same request runs
 * again on pull-to-refresh. showTypeIndex replaces the list data and rebuilds the banner from the
 * returned sliders, and indexFail shows the empty view. Banner and row clicks open either book
 * details or a recommended list.
 */
package com.welrenor.duomiread.mvp.bookstore.booklist

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.CustomLog
import com.zennorex.appbase.view.banner.loopLayout.IndicatorLocation
import com.zennorex.appbase.view.banner.loopLayout.LoopLayout
import com.zennorex.appbase.view.banner.loopLayout.LoopStyle
import com.zennorex.appbase.view.banner.loopLayout.OnDefaultImageViewLoader
import com.zennorex.appbase.view.banner.loopLayout.bean.BannerInfo
import com.zennorex.appbase.view.banner.loopLayout.listener.OnBannerItemClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.IndexTypeBean
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.bookstore.index.free.IndexTypeAdapter
import com.welrenor.duomiread.mvp.bookstore.recommend.RecommendBookListActivity
import kotlinx.android.synthetic.main.booklist_activity.*

class BookListActivity : BaseActivity(), OnBannerItemClickListener {

    companion object {
        @JvmStatic
        fun startActivity(context: Context?, title: String?, id: String?, isFromSearch:Boolean) {
            val intent = Intent(context,BookListActivity::class.java)
            intent.putExtra("TITLE",title)
            intent.putExtra("TYPEID",id)
            intent.putExtra("isFromSearch",isFromSearch)
            context?.startActivity(intent)
        }
    }

    private var adapter: IndexTypeAdapter? = null

    private var loopLayout: LoopLayout? = null
    private var bannerInfos: ArrayList<BannerInfo<Any>>? = null

    // Both callbacks stop the refresh spinner so that a pull-to-refresh always ends, whether the
    // request succeeds or fails.
    private var presenter = BookStorePresenter(object : BookStoreControl(this) {

        override fun showTypeIndex(bean: IndexTypeBean?) {
            //下拉刷新停止
            refreshLayout.finishRefresh()
            // An empty or null list shows the no-data view. setNewData still runs so that stale
            // rows from a previous load are replaced.
            if (bean?.novels.isNullOrEmpty()) adapter?.showNoDataView()
            adapter?.setNewData(bean?.novels)
            if (refreshLayout.isRefreshing)  refreshLayout.finishRefresh()

            // loopLayout is assigned in initData before getData runs, so it is expected to be set
            // by the time this callback fires.
            loopLayout!!.let {
                // The banner list is rebuilt on every response, so a refresh replaces the slides
                // rather than appending to them.
                bannerInfos = ArrayList()
                for (slider in bean?.sliders.orEmpty()) {
                    // Each slider is stored as the BannerInfo data. onLoadImageView and
                    // onBannerClick later cast it back to IndexTypeBean.Slider.
                    bannerInfos!!.add(BannerInfo(slider!!,""))
                }
                // With no sliders the whole banner is hidden. Otherwise it gets the new data and
                // starts looping.
                if (bannerInfos!!.size == 0){
                    loopLayout!!.visibility = View.GONE
                }else{
                    loopLayout!!.visibility = View.VISIBLE
                    it.setLoopData(bannerInfos);
                    //开始轮播
                    it.startLoop()
                }
            }
        }

        override fun indexFail() {
            refreshLayout.finishRefresh()
            adapter?.showNoDataView()
        }
    })

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    /**
     * 初始化加载数据
     *
     */
    override fun initData() {
        super.initData()
        CustomLog.d(intent.getStringExtra("TITLE")+":"+intent.getStringExtra("TYPEID"))
        toolbar.setStatusBarFontDark(this)
        toolbar.titleContent = intent.getStringExtra("TITLE")
        toolbar.addOnBackListener(View.OnClickListener {
            onBackPressed()
        })
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter starts with no data and is filled by showTypeIndex.
        adapter = IndexTypeAdapter(null,recyclerView)

        // The header is inflated without a parent and is attached to the list through
        // addHeaderView below.
        val headView = LayoutInflater.from(this).inflate(R.layout.new_normal_head_layout, null)
        loopLayout = headView.findViewById(R.id.loopLayout) as LoopLayout

        loopLayout?.let {
            // The banner advances every 5000 ms, and each switch animates for 400 ms.
            it.setLoop_ms(5000) //设置轮播间隔
            it.setLoop_duration(400) // 设置切换动画播放时长
            it.setScaleAnimation(false) // 设置是否需要切换动画
            it.setLoop_style(LoopStyle.Empty) // 设置轮播指示器显示效果
            it.setIndicatorLocation(IndicatorLocation.Right)//指示器位置
            it.initializeData(this)
            it.setOnLoadImageViewListener(object : OnDefaultImageViewLoader() {
                override fun onLoadImageView(imageView: ImageView?, parameter: Any?) {
                    // parameter is the Slider that showTypeIndex wrapped in BannerInfo.
                    var slider = parameter as IndexTypeBean.Slider
                    Glide.with(view!!.context).load(slider.imgUrl).apply(RequestOptions
                            .bitmapTransform(RoundedCorners(50))).into(imageView!!)
                }
            })
            it.setOnBannerItemClickListener(this)
        }

        adapter?.addHeaderView(headView)
        adapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // position is used directly as an index into the novel list, and each entry is
                // cast to IndexTypeBean.Novel.
                BookDetailActivity.startActivity(context,(adapter.data[position] as IndexTypeBean.Novel).novelId)
            }
        }
        recyclerView.adapter = adapter
        // The first load runs once setup is done, so the presenter callback finds the adapter and
        // loopLayout already in place.
        getData()
        //刷新
        refreshLayout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData()
            }
        })
    }

    fun getData() {
        // The second argument is "1" when the screen was opened from search and "0" otherwise.
        presenter.getTypeMore(intent.getStringExtra("TYPEID"), if (intent.getBooleanExtra("isFromSearch", false)) "1" else "0")

        println("" + intent.getBooleanExtra("isFromSearch", false))
    }

    override fun onBannerClick(index: Int, banner: ArrayList<BannerInfo<Any>>?) {
        // A sliderType of "2" opens a recommended book list for novelId, and any other type opens
        // that novel's details.
        val slider = banner!![index].data as IndexTypeBean.Slider
        if (slider.sliderType == "2"){
            RecommendBookListActivity.startActivity(context,slider.novelId)
        }else{
            BookDetailActivity.startActivity(context,slider.novelId)
        }
    }

    override fun setViewId(): Int {
        return R.layout.booklist_activity
    }
}

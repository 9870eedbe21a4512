/*
 * Shows one ranking list: a scrolling list of novels topped by an auto-looping banner, for the
 * category chosen by the "SEX" argument. init resolves the type id, builds the RankingAdapter with
 * the banner as a header, and calls getData to ask the presenter for that type. The presenter
 * answers through showTypeIndex, which fills the list and rebuilds the banner. Pull-to-refresh
 * repeats the same request, and banner taps come back through onBannerClick. The presenter is a
 * property created when the fragment is constructed, so it already exists when init runs.
 */
package com.welrenor.duomiread.mvp.bookstore.ranking

import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.zennorex.appbase.base.BaseAppCompatFragment
import com.zennorex.appbase.mvp.MvpPresenter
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
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.IndexTypeBean
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.bookstore.recommend.RecommendBookListActivity
import kotlinx.android.synthetic.main.new_normal_head_layout.view.*
import kotlinx.android.synthetic.main.ranking_fragment.*

class RankingFragment : BaseAppCompatFragment(), OnBannerItemClickListener {
    // Banner items are the Slider objects wrapped in showTypeIndex, so the cast holds for every
    // item built there.
    override fun onBannerClick(index: Int, banner: ArrayList<BannerInfo<Any>>?) {
        val slider = banner!![index].data as IndexTypeBean.Slider
        // slider type "2" opens a recommended book list, anything else a book detail page
        if (slider.sliderType == "2") {
            RecommendBookListActivity.startActivity(context, slider.novelId)
        } else {
            BookDetailActivity.startActivity(context, slider.novelId)
        }
    }

    private var adapter: RankingAdapter? = null
    private var bannerInfos: ArrayList<BannerInfo<Any>>? = null
    private var loopLayout: LoopLayout? = null
    override fun getLayoutId(): Int {
        return R.layout.ranking_fragment
    }

    // This stays empty until init runs, so getData must not be called before that.
    private var currentTypeId = ""
    override fun init() {
        super.init()
        // SEX_FEMALE requests type "128". Any other value, or no arguments at all, requests "132".
        currentTypeId = if (arguments?.getInt("SEX") == CommonConstants.SEX_FEMALE) {
            "128"
        } else {
            "132"
        }
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // This is true only for SEX_FEMALE. With missing arguments it is false.
        val isGirls = arguments?.getInt("SEX") == CommonConstants.SEX_FEMALE
        // The boy badge set is used in every case except SEX_FEMALE, matching the "132" default
        // above.
        adapter = RankingAdapter(null, recyclerView, !isGirls)
        // The view is inflated without a parent and added as a list header, which is why
        // RankingAdapter subtracts headerLayoutCount when ranking.
        val headView = LayoutInflater.from(activity).inflate(R.layout.new_normal_head_layout, null)
        loopLayout = headView.loopLayout
        loopLayout!!.setLoop_ms(5000)
        loopLayout!!.setLoop_duration(400)
        loopLayout!!.setScaleAnimation(false)
        loopLayout!!.setLoop_style(LoopStyle.Empty)
        loopLayout!!.setIndicatorLocation(IndicatorLocation.Right)
        loopLayout!!.initializeData(activity)
        loopLayout!!.setOnLoadImageViewListener(object : OnDefaultImageViewLoader() {
            override fun onLoadImageView(imageView: ImageView?, parameter: Any?) {
                val slider = parameter as IndexTypeBean.Slider
                // Each banner image is loaded from the slider's imgUrl with a fixed 50-pixel
                // corner radius, and the fragment's view must still exist when this runs.
                Glide.with(this@RankingFragment.view!!.context).load(slider.imgUrl)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(50)))
                        .into(imageView!!)
            }
        })
        loopLayout!!.setOnBannerItemClickListener(this)
        adapter!!.addHeaderView(headView)
        // In this listener, position counts data items only, with headers excluded, so
        // adapter.data[position] indexes the novel list directly.
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                BookDetailActivity.startActivity(context, (adapter.data[position] as IndexTypeBean.Novel).novelId)
            }
        })
        recyclerView.adapter = adapter
        getData()
        // A refresh repeats exactly the request made at the end of init.
        refreshLayout.apply {
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    getData()
                }
            })
        }
    }

    fun getData() {
        presenter.getTypeMore(currentTypeId, "0")
    }

    private val presenter = BookStorePresenter(object : BookStoreControl(this) {
        override fun showTypeIndex(bean: IndexTypeBean?) {
            // This clears the refresh spinner and the fragment's loading animation whether or not
            // data arrived.
            refreshLayout.finishRefresh()
            this@RankingFragment.stopLoadingAnima()
            // A null bean shows the empty view, and the setNewData(null) call below then clears
            // the list.
            if (bean == null) {
                adapter?.showNoDataView()
            }
            adapter?.setNewData(bean?.novels)
            if (refreshLayout.isRefreshing) {
                refreshLayout.finishRefresh()
            }

            loopLayout!!.let {
                // The banner list is rebuilt from scratch on every response, so slides from an
                // earlier load are dropped.
                bannerInfos = ArrayList<BannerInfo<Any>>()
                val sliders = bean?.sliders ?: emptyList()
                for (slider in sliders) {
                    bannerInfos!!.add(BannerInfo(slider!!, ""))
                }
                // With no sliders or a null bean, the banner is hidden entirely. Otherwise the new
                // slides are set and looping starts again.
                if (bannerInfos!!.size == 0) {
                    loopLayout!!.visibility = View.GONE
                } else {
                    loopLayout!!.visibility = View.VISIBLE
                    it.setLoopData(bannerInfos)
                    it.startLoop()
                }
            }
        }
    })

    // Gives the base class the same presenter that getData uses.
    override fun getPresenter(): MvpPresenter? {
        return presenter
    }
}

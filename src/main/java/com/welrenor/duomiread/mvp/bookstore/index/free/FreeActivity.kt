/*
 * Shows a free-books screen: a RecyclerView of novels with a looping banner as its header, filled
 * from one presenter request. initData builds the adapter, the banner header and the presenter
 * callback in that order, then requests data. The same request runs on pull-to-refresh. Each
 * response replaces the list, rebuilds the banner data and ends any running refresh. Taps on rows
 * or banners open detail or list screens.
 */
package com.welrenor.duomiread.mvp.bookstore.index.free

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.view.CommonToolBar
import com.zennorex.appbase.view.banner.loopLayout.IndicatorLocation
import com.zennorex.appbase.view.banner.loopLayout.LoopLayout
import com.zennorex.appbase.view.banner.loopLayout.LoopStyle
import com.zennorex.appbase.view.banner.loopLayout.OnDefaultImageViewLoader
import com.zennorex.appbase.view.banner.loopLayout.bean.BannerInfo
import com.zennorex.appbase.view.banner.loopLayout.listener.OnBannerItemClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.model.bean.IndexTypeBean
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.bookstore.booklist.BookListActivity
import com.welrenor.duomiread.mvp.bookstore.recommend.RecommendBookListActivity

class FreeActivity : BaseActivity(), OnBannerItemClickListener {
    /**
     * Created with no data in initData; rows arrive only through setNewData in the presenter
     * callback.
     */
    private var adapterIndex: IndexTypeAdapter? = null
    /**
     * Rebuilt from scratch on every response, so banners from an earlier load never pile up.
     */
    private var bannerInfos: ArrayList<BannerInfo<Any>>? = null
    private var loopLayout: LoopLayout? = null
    /**
     * Assigned late in initData, so getPresenter returns null until then.
     */
    private var presenter: BookStorePresenter? = null

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    override fun initData() {
        super.initData()
        val toolbar = findViewById<CommonToolBar>(R.id.toolbar)
        toolbar.setTitleContent("免费专区")
        toolbar.addOnBackListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        adapterIndex = IndexTypeAdapter(null, recyclerView)
        adapterIndex?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.titleTv -> {
                    // Only acts when the tapped item is a DicType; for any other item type the
                    // lambda returns without navigating.
                    val data = adapter.data[position] as? IndexTabBean.Lists.DicType ?: return@setOnItemChildClickListener

                    BookListActivity.startActivity(context = context, title = data.nmae
                            , id = data.typeId, isFromSearch = false)

                }
            }
        }
        // Inflated with no parent and added below as the adapter header, so the banner scrolls
        // with the list.
        val loopView = LayoutInflater.from(this).inflate(R.layout.new_normal_head_layout, null)
        loopLayout = loopView.findViewById(R.id.loopLayout)
        loopLayout!!.loop_ms = 5000
        loopLayout!!.loop_duration = 400
        loopLayout!!.setScaleAnimation(false)
        loopLayout!!.loop_style = LoopStyle.Empty
        loopLayout!!.indicatorLocation = IndicatorLocation.Right

        loopLayout!!.initializeData(this)
        loopLayout!!.setOnLoadImageViewListener(object : OnDefaultImageViewLoader() {
            override fun onLoadImageView(imageView: ImageView?, parameter: Any?) {
                // The parameter is the Slider that showTypeIndex wraps in each BannerInfo, which
                // is why this cast holds. RoundedCorners takes its radius in pixels, so 50 is not
                // scaled by density.
                val slider = parameter as IndexTypeBean.Slider
                Glide.with(view!!.context)
                        .load(slider.imgUrl)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(50)))
                        .into(imageView!!)
            }
        })

        loopLayout!!.setOnBannerItemClickListener(this)
        adapterIndex?.addHeaderView(loopView)
        adapterIndex?.setOnItemClickListener { adapter, view, position ->
            BookDetailActivity.startActivity(context, (adapter.data[position] as IndexTypeBean.Novel).novelId)
        }

        findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = adapterIndex
        }
        // Built after adapterIndex and loopLayout exist, because the callbacks dereference both.
        // getData only sends a request once this assignment has run.
        presenter = BookStorePresenter(object : BookStoreControl(this) {
            override fun showTypeIndex(indexBean: IndexTypeBean?) {
                // A null response shows the empty view, and setNewData(null) then clears any
                // earlier rows.
                if (indexBean == null) adapterIndex?.showNoDataView()
                adapterIndex?.setNewData(indexBean?.novels)
                // Only finishes a refresh that is running, since the first load in initData does
                // not come from a pull.
                if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).isRefreshing) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
                bannerInfos = ArrayList<BannerInfo<Any>>()
                // Missing sliders leave bannerInfos empty, so the banner is hidden. With three
                // sliders, three BannerInfo entries are made and the loop restarts with them.
                if (indexBean?.sliders != null)
                    for (slider in indexBean.sliders!!) {
                        bannerInfos!!.add(BannerInfo<Any>(slider!!, ""))
                    }
                if (bannerInfos!!.isEmpty()) {
                    loopLayout!!.visibility = View.GONE
                } else {
                    loopLayout!!.setVisibility(View.VISIBLE)
                    loopLayout!!.setLoopData(bannerInfos)
                    loopLayout!!.startLoop()
                }
            }

            // On failure only the refresh indicator stops; the list and banner keep whatever the
            // last successful response showed.
            override fun indexFail() {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }
        })
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull repeats exactly the same request as the first load.
                getData();
            }
        })
        getData()
    }

    override fun onBannerClick(position: Int, banner: ArrayList<BannerInfo<Any>>?) {
        val data = banner!![position].data as IndexTypeBean.Slider
        // A sliderType of "2" opens the recommended book list for novelId. Any other value,
        // including null, opens the book detail screen.
        if ("2".equals(data.sliderType)) {
            RecommendBookListActivity.startActivity(context, data.novelId)
        } else {
            BookDetailActivity.startActivity(context, data.novelId)
        }
    }

    fun getData() {
        // Sends the same fixed pair of arguments on every load and refresh.
        presenter?.getTypeMore("117", "0")
    }

    override fun setViewId(): Int {
        return R.layout.free_activity
    }
}

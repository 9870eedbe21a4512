/*
 * Shows the book list center: a carousel of the first four book lists kept in step with a four-tab
 * strip, and a vertical list of the remaining lists below it. initData builds the toolbar,
 * carousel, snap helper, scroll and tab listeners and the bottom adapter, then asks the presenter
 * for data. The presenter's callback fills both lists, so the bottom adapter must exist before it
 * runs. Tapping the centered card or any bottom row opens RecommendBookListActivity with that
 * list's id.
 */
package com.welrenor.duomiread.mvp.bookstore.recommend

import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.snap.CarouselLayoutManager
import com.zennorex.appbase.snap.CenterSnapHelper
import com.zennorex.appbase.snap.ScrollHelper
import com.zennorex.appbase.utils.ConvertUtils
import com.zennorex.appbase.utils.FastUtils
import com.zennorex.appbase.utils.StatusBarUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.BookListDetailsBean
import com.welrenor.duomiread.model.bean.TabEntity
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import com.welrenor.duomiread.mvp.bookstore.index.chosen.BookListCenterAdapter
import kotlinx.android.synthetic.main.activity_booklist_center.*

class BookListCenterActivity : BaseActivity() {
    // Created in initData; the card click and scroll listeners read its current position to know
    // which card sits in the center.
    private var manager: CarouselLayoutManager?=null
    val mTabEntities=ArrayList<CustomTabEntity>()
    private val presenter=BookStorePresenter(object : BookStoreControl(this){
        override fun showAllBookList(value: ArrayList<BookListDetailsBean>) {
           ///实现中间轮播的
            if(value.size>=4){
               val bookDataAdapter=BookListCenterAdapter(value.subList(0, 4),this@BookListCenterActivity)
               bookDataAdapter.setOnItemClickListener(object :BookListCenterAdapter.OnItemClickListener{
                   override fun onItemClick(v: View?, pos: Int) {
                    // A tap on the centered card opens its book list, while a tap on any other
                    // card scrolls it to the center and then moves the tab to the manager's
                    // position.
                    if(manager!=null&&manager!!.currentPosition==pos){
                        RecommendBookListActivity.startActivity(this@BookListCenterActivity,value[pos].bookList?.id)
                    }else{
                        ScrollHelper.smoothScrollToTargetView(recycler, v)
                        findViewById<CommonTabLayout>(R.id.tabLayout).setCurrentTab(manager!!.getCurrentPosition());
                    }
                       println("ItemClick:$pos")
                       println("currentPosition${manager?.currentPosition}")
                   }

               })
                recycler.adapter=bookDataAdapter
                // Each tab takes its list's type and falls back to a fixed label when the type is
                // null.
                mTabEntities.add(TabEntity(value[0].bookList?.type?:"模块一",0,0))
                mTabEntities.add(TabEntity(value[1].bookList?.type?:"模块二",0,0))
                mTabEntities.add(TabEntity(value[2].bookList?.type?:"模块三",0,0))
                mTabEntities.add(TabEntity(value[3].bookList?.type?:"模块四",0,0))
                findViewById<CommonTabLayout>(R.id.tabLayout).setTabData(mTabEntities)
                // With exactly four lists the bottom list receives an empty sublist.
                adapterBottom?.setNewData(value.subList(4, value.size))
                findViewById<NestedScrollView>(R.id.scrollView).smoothScrollTo(0,0)
            }

        }

    })

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    override fun setViewId(): Int {
        return R.layout.activity_booklist_center
    }
    private var adapterBottom:BookListBottomAdapter?=null
    override fun initData() {
        super.initData()
        StatusBarUtil.setStatusBarDarkTheme(this,true)
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("书单中心")
        toolbar.addOnBackListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                onBackPressed()
            }

        })
          manager= CarouselLayoutManager(this,ConvertUtils.dp2px(this,120f));
         manager?.setInfinite(true);
         manager?.setMinScale(1.0f);
         FastUtils.setMaxFlingVelocity(recycler, 5000);
         manager?.itemSpace = -resources.getDimension(R.dimen.sx_dp10).toInt();
         manager?.setMaxVisibleItemCount(3);
         recycler.layoutManager=manager;
        // The snap helper is attached only when the RecyclerView has no fling listener yet, so a
        // second one is not added.
        if(recycler.getOnFlingListener() == null) {
         val centerSnapHelper = CenterSnapHelper();
         centerSnapHelper.attachToRecyclerView(recycler);
      }
         recycler.addOnScrollListener(object :RecyclerView.OnScrollListener(){
             override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                 super.onScrolled(recyclerView, dx, dy)
                 //Set CurrentItem to Tab
                 val layout = findViewById<CommonTabLayout>(R.id.tabLayout)
                 // Every scroll step moves the selected tab to the manager's current card, so tab
                 // and carousel stay in step while dragging.
                 layout.currentTab = manager!!.getCurrentPosition();
             }
         });
            //Add Tab Select Listener
            findViewById<CommonTabLayout>(R.id.tabLayout).setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    // Selecting a tab jumps the carousel straight to the card at that index,
                    // without a smooth scroll.
                    recycler.scrollToPosition(position);
                }

                override fun onTabReselect(position: Int) {

                }
            });
        val recyclerViewBottom = findViewById<RecyclerView>(R.id.recyclerViewBottom)
        recyclerViewBottom.setHasFixedSize(true)
        recyclerViewBottom.layoutManager= LinearLayoutManager(this)
        // The adapter starts with no data; showAllBookList fills it once the presenter replies.
        adapterBottom= BookListBottomAdapter(null,recyclerViewBottom)
        adapterBottom?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                val item = adapter.data[i] as BookListDetailsBean
                RecommendBookListActivity.startActivity(this@BookListCenterActivity,item.bookList?.id)
            }

        })
        recyclerViewBottom.adapter=adapterBottom
        // The request comes last, after the adapters and listeners are set up, so the callback
        // finds adapterBottom and the tab layout ready.
        presenter.getAllBookList()
    }
}

/*
 * Binds the bookstore index's multi-type rows. Each item's itemType picks a layout registered in
 * init and a branch of convert that fills that layout from an IndexTabBean.Lists.DicType. Most
 * branches build a fresh child RecyclerView with its own layout manager and adapter, which is one
 * of the nested Type1Adapter, Type2Adapter or Type4Adapter or a shared one. Clicks then open a
 * book's detail, a category's book list or a recommended book list. Carousel rows pair a
 * CarouselLayoutManager and CenterSnapHelper with a scroll listener that refreshes the centred
 * entry's text once scrolling stops. The 3001 row splits novels into two book lists by bookListId
 * and passes the selected one to showView, while the 3004 row keeps its current item in the
 * LoopLayout's tag so that listeners attached once still read the latest bind.
 */
package com.welrenor.duomiread.mvp.bookstore.index.normal

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zennorex.appbase.base.BaseMultipleItem
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseMultiItemQuickAdapter
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.zennorex.appbase.snap.CarouselLayoutManager
import com.zennorex.appbase.snap.CenterSnapHelper
import com.zennorex.appbase.snap.ScrollHelper
import com.zennorex.appbase.utils.ConvertUtils
import com.zennorex.appbase.utils.CustomLog
import com.zennorex.appbase.view.banner.loopLayout.LoopLayout
import com.zennorex.appbase.view.banner.loopLayout.LoopStyle
import com.zennorex.appbase.view.banner.loopLayout.OnDefaultImageViewLoader
import com.zennorex.appbase.view.banner.loopLayout.bean.BannerInfo
import com.zennorex.appbase.view.banner.loopLayout.listener.OnBannerItemClickListener
import com.zennorex.appbase.view.indicator.CircleIndicatorView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.model.bean.IndexTabItemBean
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.bookstore.booklist.BookListActivity
import com.welrenor.duomiread.mvp.bookstore.index.CategoryMidAdapter
import com.welrenor.duomiread.mvp.bookstore.index.NormalItemAdapter
import com.welrenor.duomiread.mvp.bookstore.index.chosen.BookCoverAdapter
import com.welrenor.duomiread.mvp.bookstore.index.chosen.BookListCardAdapter
import com.welrenor.duomiread.mvp.bookstore.recommend.RecommendBookListActivity
import com.welrenor.duomiread.widget.TouchRecyclerView

import java.util.ArrayList

/**
 * Multi-type adapter for the index page. The layout for each row comes from its itemType through
 * the table in init. isBoy selects which drawables are used for the title badge and the ranking
 * images.
 */
class NormalAdapter(isBoy:Boolean, recyclerView: RecyclerView, data: List<BaseMultipleItem>?) :
    BaseMultiItemQuickAdapter<BaseMultipleItem, BaseViewHolder>(recyclerView, data) {
    /**
     * Maps each itemType to the layout convert expects for it. Types 1003, 1004, 1006 and 2001
     * share normal_type_layout1 and differ only in what convert puts into it, so every branch for
     * that layout must use view ids that exist in it.
     */
    init {
        addItemType(1001, R.layout.normal_type_layout2)
        addItemType(1002, R.layout.normal_type_layout4)
        addItemType(1003, R.layout.normal_type_layout1)
        addItemType(1004, R.layout.normal_type_layout1)
        addItemType(1005, R.layout.normal_type_layout7)
        addItemType(1006, R.layout.normal_type_layout1)
        addItemType(2001, R.layout.normal_type_layout1)
        addItemType(3001, R.layout.item_normal_good_book)
        addItemType(3002, R.layout.normal_type_layout5)
        addItemType(3003, R.layout.normal_type_layout3)
        addItemType(3004, R.layout.normal_type_layout6)
        addItemType(3005, R.layout.normal_type_layout8)
    }

    /**
     * Holds "-1" until a 3001 row binds. After that it holds the bookListId of the first slider of
     * the most recently bound 3001 row, and it is compared against each novel's bookListId to
     * build leftData.
     */
    var leftBookListId: String = "-1"
    private var rightBookListId: String = "-1"
    /**
     * Holds the novels of the left book list from the latest 3001 bind. Every such bind replaces
     * it with a new list, so a reference taken earlier keeps its own contents.
     */
    var leftData: ArrayList<IndexTabBean.Lists.DicType.Novel>? = ArrayList<IndexTabBean.Lists.DicType.Novel>()
    private var rightData: ArrayList<IndexTabBean.Lists.DicType.Novel>? = ArrayList<IndexTabBean.Lists.DicType.Novel>()

    /**
     * When false, rows 1003, 1004 and 2001 repaint leftTv with the pink rounded drawable, and
     * Type2Adapter switches to the g-series ranking images. When true, the layout's own background
     * and the b-series images are used.
     */
    private var isBoy:Boolean=isBoy
    /**
     * Dispatches on itemType. Each branch casts item to IndexTabBean.Lists.DicType, so an item of
     * any other class throws ClassCastException. Every bind creates new child adapters, layout
     * managers and click listeners for the row, which means nothing is reused from an earlier bind
     * except what a branch explicitly checks for, such as the snap helper or the LoopLayout setup.
     */
    override fun convert(helper: BaseViewHolder, item: BaseMultipleItem) {
        when (item.itemType) {
            // Cover carousel. BookCoverAdapter shows the novels on a looping
            // CarouselLayoutManager, and the name, author and two description lines under it
            // describe whichever cover is centred.
            1001 -> {
                val item1 = item as IndexTabBean.Lists.DicType
                val novelList = item1.novelList
                var mAdapter = BookCoverAdapter(novelList, mContext)
                // Index of the centred novel, shared by the root click listener and the scroll
                // listener below. It starts at 2 and changes only when scrolling comes to rest, so
                // a tap on the root before any scroll opens novelList[2].
                var pos = 2
                val layoutManager = CarouselLayoutManager(mContext, ConvertUtils.dp2px(mContext, 120f))
                val recyclerView = helper.getView<TouchRecyclerView>(R.id.recyclerView)

                helper.setText(R.id.tv_title, item1.nmae)

                // These four views are filled only from the scroll listener. Until the first
                // scroll settles, this branch writes nothing to them.
                val authorTv = helper.getView<TextView>(R.id.tv_author)
                val nameTv = helper.getView<TextView>(R.id.tv_name)
                val desc1Tv = helper.getView<TextView>(R.id.tv_describe1)
                val desc2Tv = helper.getView<TextView>(R.id.tv_describe2)

                val rlRoot = helper.getView<LinearLayout>(R.id.rl_root)
                // Opens the novel at the current pos. The size check turns a tap into a no-op when
                // the list is null or has pos or fewer entries, for example a list of 2 with pos
                // still at 2.
                rlRoot.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        if(novelList != null && novelList.size > pos){
                            BookDetailActivity.startActivity(mContext, novelList[pos].novelId)
                        }
                    }
                })
                val moreBook = helper.getView<TextView>(R.id.tv_more_book)
                moreBook.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        BookListActivity.startActivity(mContext, item.nmae, item.typeId, false)
                    }
                })

                //设置是否开启无限轮播
                layoutManager.setInfinite(true)
                //设置缩放的最小倍数
                layoutManager.setMinScale(0.4f)
                //设置item之间的间距
                layoutManager.setItemSpace(mContext.resources.getDimension(R.dimen.sx_dp170).toInt())
                // Up to five covers are laid out at once here. The 1005 row uses three with a
                // larger minimum scale and wider spacing.
                layoutManager.setMaxVisibleItemCount(5)
                recyclerView.layoutManager = layoutManager


                // A recycled row still carries the snap helper from an earlier bind as its fling
                // listener, and this check keeps a second helper from being attached to the same
                // RecyclerView.
                if (recyclerView.onFlingListener == null) {
                    CenterSnapHelper().attachToRecyclerView(recyclerView)
                }
                // Example: with cover 2 centred, a tap on cover 3 only scrolls it to the centre. A
                // second tap, once currentPosition is 3, opens that novel's details. The size
                // check guards the detail launch against an index past the end of novelList.
                mAdapter.setOnItemClickListener(object : BookCoverAdapter.OnItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        //当前居中的作品进入详情，否则先滑动到中间
                        if (layoutManager.currentPosition == position) {
                            if (novelList != null && novelList.size > position) {
                                BookDetailActivity.startActivity(mContext, novelList[position].novelId)
                            }
                        } else {
                            ScrollHelper.smoothScrollToTargetView(recyclerView, view)
                        }
                    }
                })
                recyclerView.adapter = mAdapter

                // On SCROLL_STATE_IDLE the snapped position is read back into pos, so the root
                // click and the text views agree on which novel is centred.
                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        //停止滑动后显示居中作品的信息
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            pos = layoutManager.currentPosition
                            if (novelList != null && novelList.size > pos) {
                                val novel = novelList[pos]
                                nameTv.text = novel.novelName
                                authorTv.text = novel.author
                                // The description is split on CRLF. "A\r\nB\r\nC" gives lines "A"
                                // and "B" and drops "C". A description with no CRLF fills only the
                                // first line and leaves the second empty, and a null description
                                // empties both.
                                val lines = novel.description?.split("\r\n")
                                desc1Tv.text = lines?.getOrNull(0)
                                desc2Tv.text = lines?.getOrNull(1)
                            }
                        }
                    }
                })
            }
            // Shows a featured book at the top and another at the bottom with three books in a
            // grid between them, taken from one novel list.
            1002 -> {
                val item1 = item as IndexTabBean.Lists.DicType

                // Needs at least five novels, because indices 0 to 4 are all read below. With
                // fewer, this branch sets nothing in the row, not even the title.
                if (item1.novelList != null && item1.novelList?.size!! >= 5) {
                    //根据响应的规则，显示特定的样式
                    helper.setVisible(R.id.ll_top_tittle, true)
                    helper.setVisible(R.id.rl_root_top, true)
                    helper.setVisible(R.id.recyclerView, true)
                    helper.setVisible(R.id.rl_root_bottom, true)

                    helper.setText(R.id.tv_title, item1.nmae)

                    /*
                    显示上下两个布局的数据值，中间的数据放到列表中
                     */
                    val novelTop = item1.novelList?.get(0)
                    // The bottom block uses index 4. Example: with seven novels, index 0 goes to
                    // the top block, indices 1 to 3 to the grid, index 4 to the bottom block, and
                    // indices 5 and 6 are not shown.
                    val novelBottom = item1.novelList?.get(4)

                    ImageLoadUtils.loadImageWithRound(mContext, novelTop?.imgUrl, helper.getView<ImageView>(R.id.coverIv1))
                    helper.setText(R.id.tv_novel_top_tittle, novelTop?.novelName)//作品名字
                    helper.setText(R.id.tv_novel_top_des, novelTop?.description)//简介


                    ImageLoadUtils.loadImageWithRound(mContext, novelBottom?.imgUrl, helper.getView<ImageView>(R.id.coverIv2))
                    helper.setText(R.id.tv_novel_bottom_tittle, novelBottom?.novelName)
                    helper.setText(R.id.tv_novel_bottom_des, novelBottom?.description)

                    //更多跟布局的点击事件处理
                    helper.getView<TextView>(R.id.tv_more_book).setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            BookListActivity.startActivity(mContext, item.nmae, item.typeId, false)
                        }

                    })
                    //item的点击事件处理
                    helper.getView<RelativeLayout>(R.id.rl_root_top).setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            BookDetailActivity.startActivity(mContext, novelTop?.novelId);
                        }

                    })
                    helper.getView<RelativeLayout>(R.id.rl_root_bottom).setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            BookDetailActivity.startActivity(mContext, novelBottom?.novelId);
                        }

                    })

                    //显示中间数据部分的内容值
                    val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
                    recyclerView.setHasFixedSize(true)
                    val gridLayoutManager = GridLayoutManager(mContext, 3)
                    recyclerView.layoutManager = gridLayoutManager
                    // subList(1, 4) covers indices 1, 2 and 3, which fills exactly one row of the
                    // three-column grid.
                    val list = item1.novelList?.subList(1, 4)
                    // Type1Adapter draws a cover and a name for each novel with a non-empty
                    // novelId. For any entry whose novelId is null or empty, it shows the
                    // book_gradle_iv image instead.
                    val adapter = Type1Adapter(item1.showGradle, recyclerView, list)
                    adapter.onItemClickListener = object : OnItemClickListener {
                        override fun onItemClick(
                            adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                            view: View,
                            position: Int
                        ) {
                            // The tapped entry is read back from the child adapter's data and cast
                            // to Novel. Every entry in this list is one of item1's novels.
                            BookDetailActivity.startActivity(mContext,(adapter.data[position] as IndexTabBean.Lists.DicType.Novel).novelId)

                        }

                    }
                    recyclerView.adapter = adapter
                }
            }
            // Ranked list. A vertical Type2Adapter shows every novel in the row with cover, name,
            // author, category and description, and marks the first three with ranking images.
            1003 -> {
                if(!isBoy) {
                    // Only the girls' variant repaints the badge. With isBoy true, leftTv keeps
                    // the background from the layout.
                    changeViewState(mContext,helper.getView(R.id.leftTv),R.drawable.c_ff6b75_corners5_shape)
                }
                helper.setVisible(R.id.leftTv,true)
                val item1 = item as IndexTabBean.Lists.DicType
                helper.setText(R.id.tv_title, item1.nmae)
                helper.getView<TextView>(R.id.tv_more_book).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        BookListActivity.startActivity(mContext, item.nmae, item.typeId, false)
                    }

                })
                val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = LinearLayoutManager(mContext)
                // The whole novelList is passed unsliced, so the ranking images follow each
                // novel's order in that list.
                val adapter = Type2Adapter(isBoy,recyclerView, item1.novelList)
                adapter.onItemClickListener = object : OnItemClickListener {
                    override fun onItemClick(
                        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                        view: View,
                        position: Int
                    ) {
                        BookDetailActivity.startActivity(mContext,(adapter.data[position] as IndexTabBean.Lists.DicType.Novel).novelId)
                    }

                }
                recyclerView.adapter = adapter
            }
            // Three-column cover grid holding every novel in the row, with no featured blocks.
            1004 -> {
                val item1 = item as IndexTabBean.Lists.DicType
                if(!isBoy) {
                    changeViewState(mContext,helper.getView(R.id.leftTv),R.drawable.c_ff6b75_corners5_shape)
                }
                helper.setText(R.id.tv_title, item1.nmae)
                // Unlike the other rows, tv_more_book gets no listener here. Its tap is routed to
                // this adapter's item-child click listener, if one is set on it.
                helper.addOnClickListener(R.id.tv_more_book)
                helper.setVisible(R.id.leftTv,true)
                val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
                recyclerView.setHasFixedSize(true)
                val gridLayoutManager = GridLayoutManager(mContext, 3)
                recyclerView.layoutManager = gridLayoutManager
                // The full novelList goes to the grid. A null list reaches Type1Adapter as null
                // data.
                val adapter = Type1Adapter(item1.showGradle, recyclerView, item1.novelList)
                adapter.onItemClickListener = object : OnItemClickListener {
                    override fun onItemClick(
                        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                        view: View,
                        position: Int
                    ) {
                        BookDetailActivity.startActivity(mContext,(adapter.data[position] as IndexTabBean.Lists.DicType.Novel).novelId)
                    }
                }
                recyclerView.adapter = adapter
            }
            // Same carousel wiring as row 1001. The differences are the settings below: minimum
            // scale 0.85, spacing sx_dp200 and three visible items.
            1005 -> {
                val item1 = item as IndexTabBean.Lists.DicType
                val novelList = item1.novelList
                var mAdapter = BookCoverAdapter(novelList, mContext)
                var pos = 2
                val layoutManager = CarouselLayoutManager(mContext, ConvertUtils.dp2px(mContext, 120f))
                val recyclerView = helper.getView<TouchRecyclerView>(R.id.recyclerView)

                helper.setText(R.id.tv_title, item1.nmae)

                val authorTv = helper.getView<TextView>(R.id.tv_author)
                val nameTv = helper.getView<TextView>(R.id.tv_name)
                val desc1Tv = helper.getView<TextView>(R.id.tv_describe1)
                val desc2Tv = helper.getView<TextView>(R.id.tv_describe2)

                val rlRoot = helper.getView<LinearLayout>(R.id.rl_root)
                rlRoot.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        if(novelList != null && novelList.size > pos){
                            BookDetailActivity.startActivity(mContext, novelList[pos].novelId)
                        }
                    }
                })
                helper.getView<TextView>(R.id.tv_more_book).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        BookListActivity.startActivity(mContext, item.nmae, item.typeId, false)
                    }

                })
                //设置是否开启无限轮播
                layoutManager.setInfinite(true)
                //设置缩放的最小倍数
                layoutManager.setMinScale(0.85f)
                //设置item之间的间距
                layoutManager.setItemSpace(mContext.resources.getDimension(R.dimen.sx_dp200).toInt())
                // Three visible covers here against five in row 1001, which together with the 0.85
                // minimum scale makes a flatter carousel.
                layoutManager.setMaxVisibleItemCount(3)
                recyclerView.layoutManager = layoutManager

                if (recyclerView.onFlingListener == null) {
                    CenterSnapHelper().attachToRecyclerView(recyclerView)
                }
                mAdapter.setOnItemClickListener(object : BookCoverAdapter.OnItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        //当前居中的作品进入详情，否则先滑动到中间
                        if (layoutManager.currentPosition == position) {
                            if (novelList != null && novelList.size > position) {
                                BookDetailActivity.startActivity(mContext, novelList[position].novelId)
                            }
                        } else {
                            ScrollHelper.smoothScrollToTargetView(recyclerView, view)
                        }
                    }
                })
                recyclerView.adapter = mAdapter

                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        //停止滑动后显示居中作品的信息
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            pos = layoutManager.currentPosition
                            if (novelList != null && novelList.size > pos) {
                                val novel = novelList[pos]
                                nameTv.text = novel.novelName
                                authorTv.text = novel.author
                                val lines = novel.description?.split("\r\n")
                                desc1Tv.text = lines?.getOrNull(0)
                                desc2Tv.text = lines?.getOrNull(1)
                            }
                        }
                    }
                })

            }
            // Horizontal strip of novels drawn by NormalItemAdapter. Its data comes through
            // showMultiPage and not through the constructor.
            1006 -> {
                val item1 = item as IndexTabBean.Lists.DicType
                helper.setText(R.id.tv_title, item1.nmae)
                helper.getView<TextView>(R.id.tv_more_book).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        BookListActivity.startActivity(mContext, item.nmae, item.typeId, false)
                    }
                })
                //显示在新的列表数据值
                val mTypeRv = helper.getView<RecyclerView>(R.id.recyclerView)
                // The RecyclerView's existing params object is cast to LinearLayout.LayoutParams
                // and changed in place. The cast holds only while the view's parent in
                // normal_type_layout1 is a LinearLayout, and it throws ClassCastException
                // otherwise.
                val params = mTypeRv.layoutParams as LinearLayout.LayoutParams
                params.leftMargin = mContext.resources.getDimension(R.dimen.sx_dp17).toInt()
                mTypeRv.setHasFixedSize(true)
                val manager = LinearLayoutManager(mContext)
                manager.orientation = LinearLayoutManager.HORIZONTAL
                mTypeRv.layoutManager = manager
                val mAdapter = NormalItemAdapter(null, mTypeRv)
                mAdapter.onItemClickListener = object : OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                                             view: View?,
                                             position: Int) {
                        BookDetailActivity.startActivity(mContext,(adapter?.data?.get(position) as IndexTabBean.Lists.DicType.Novel).novelId)
                    }
                }
                mTypeRv.adapter = mAdapter
                // novelList!! throws NullPointerException when the row has no novel list, so this
                // branch requires one.
                mAdapter.showMultiPage(item1.novelList!!,1)
            }
            // Category grid. Two columns of BookType entries from typeList, with the more link
            // hidden.
            2001 -> {
                if(!isBoy) {
                    changeViewState(mContext,helper.getView(R.id.leftTv),R.drawable.c_ff6b75_corners5_shape)
                }
                val item1 = item as IndexTabBean.Lists.DicType
                helper.setText(R.id.tv_title,item1.nmae)
                helper.setVisible(R.id.tv_more_book, false)
                val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = GridLayoutManager(mContext, 2)
                val adapter = Type4Adapter(recyclerView, item1.typeList)
                adapter.onItemClickListener = object : OnItemClickListener {
                    override fun onItemClick(
                        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                        view: View,
                        position: Int
                    ) {
                        val adapterData = adapter.data[position] as IndexTabBean.Lists.DicType.BookType
                        // A category tap opens the book list for that BookType's own nmae and
                        // typeId, not the row's.
                        BookListActivity.startActivity(mContext, adapterData.nmae, adapterData.typeId, false)
                    }

                }
                recyclerView.adapter = adapter
            }
            // Two switchable book lists. Sliders 0 and 1 each stand for a book list, and the row's
            // novels are split between them by bookListId.
            3001 -> {
                val item1 = item as IndexTabBean.Lists.DicType
                helper.setText(R.id.tv_title,item1.nmae)
                // Requires more than two novels and at least two sliders. novelList is unwrapped
                // with !!, so a null novel list throws NullPointerException here rather than
                // falling through to showNoDataView. Sliders after the second are ignored.
                if(item1.novelList?.size!! > 2 && item1.sliders != null && item1.sliders!!.size >= 2 ){
                    val leftBigIv = helper.getView<ImageView>(R.id.iv_left_big)
                    val leftSmallIv = helper.getView<ImageView>(R.id.iv_left_small)
                    val rightBigIv = helper.getView<ImageView>(R.id.iv_right_big)
                    val rightSmallIv = helper.getView<ImageView>(R.id.iv_right_small)

                    val leftBigCard = helper.getView<CardView>(R.id.card_left_big)
                    val leftSmallCard = helper.getView<CardView>(R.id.card_left_small)
                    val rightBigCard = helper.getView<CardView>(R.id.card_right_big)
                    val rightSmallCard = helper.getView<CardView>(R.id.card_right_small)

                    // Both the big and the small image of each side show the same slider cover.
                    // Only the visibility of the cards decides which size is on screen.
                    ImageLoadUtils.loadImageNoPlace(mContext, item1.sliders!![0].imgUrl, leftBigIv)
                    ImageLoadUtils.loadImageNoPlace(mContext, item1.sliders!![0].imgUrl, leftSmallIv)
                    ImageLoadUtils.loadImageNoPlace(mContext, item1.sliders!![1].imgUrl, rightBigIv)
                    ImageLoadUtils.loadImageNoPlace(mContext, item1.sliders!![1].imgUrl, rightSmallIv)

                    // bookListId!! throws NullPointerException if either slider lacks an id.
                    leftBookListId = item1.sliders!![0].bookListId!!
                    rightBookListId = item1.sliders!![1].bookListId!!

                    // leftData, rightData and both book-list ids are adapter fields that each 3001
                    // bind gives new lists, so they hold the most recently bound 3001 row. This
                    // row's click handlers read its own, taken below.
                    leftData = ArrayList()
                    rightData = ArrayList()
                    // Example: left id "7", right id "9", novels with ids 7, 9, 7 and 4 give
                    // leftData [n1, n3] and rightData [n2]. The novel with id 4 matches neither
                    // and is dropped. If both sliders share one id, the else-if sends every match
                    // to the left list.
                    for (novel in item1.novelList!!) {
                        if(novel.bookListId == leftBookListId){
                            leftData?.add(novel)
                        }else if(novel.bookListId == rightBookListId){
                            rightData?.add(novel)
                        }
                    }
                    val leftData = this.leftData
                    val rightData = this.rightData
                    val leftBookListId = this.leftBookListId
                    val rightBookListId = this.rightBookListId

                    leftBigIv.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            // The big left cover opens the full recommended book list instead of
                            // switching sides.
                            RecommendBookListActivity.startActivity(mContext, leftBookListId)
                        }

                    })
                    // A tap on the small left card selects the left list. It swaps the cards so
                    // that exactly one card of each pair is visible, rewrites the description and
                    // total, and redraws the featured block and grid from leftData.
                    leftSmallCard.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            leftBigCard.visibility = View.VISIBLE
                            leftSmallCard.visibility = View.GONE
                            rightBigCard.visibility = View.GONE
                            rightSmallCard.visibility = View.VISIBLE
                            helper.setText(R.id.tv_bookDesp,item1.sliders!![0].homeReferrals)
                            helper.setText(R.id.tv_total,"共 ${item1.sliders!![0].bookTotal} 部作品")
                            showView(leftData,helper,leftBookListId)
                        }
                    })

                    rightBigIv.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            RecommendBookListActivity.startActivity(mContext, rightBookListId)
                        }

                    })
                    // Mirror of the left-card handler for slider 1 and rightData.
                    rightSmallCard.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            leftBigCard.visibility = View.GONE
                            leftSmallCard.visibility = View.VISIBLE
                            rightBigCard.visibility = View.VISIBLE
                            rightSmallCard.visibility = View.GONE
                            helper.setText(R.id.tv_bookDesp,item1.sliders!![1].homeReferrals)
                            helper.setText(R.id.tv_total,"共 ${item1.sliders!![1].bookTotal} 部作品")
                            showView(rightData,helper,rightBookListId)
                        }
                    })
                    //直接展示左边的数据值
                    leftBigCard.visibility = View.VISIBLE
                    leftSmallCard.visibility = View.GONE
                    rightBigCard.visibility = View.GONE
                    rightSmallCard.visibility = View.VISIBLE
                    // The initial state matches what a tap on the left small card produces, so the
                    // row opens on the left list.
                    helper.setText(R.id.tv_bookDesp,item1.sliders!![0].homeReferrals)

                    helper.setText(R.id.tv_total,"共 ${item1.sliders!![0].bookTotal} 部作品")
                    showView(leftData,helper,leftBookListId)

                }else{
                    //数据不足时显示没有数据的布局
                    showNoDataView()

                }

            }
            // Single book-list card with one cover on top and a grid of five books plus a closing
            // cell below.
            3002 ->{

                val item1 = item as IndexTabBean.Lists.DicType
                helper.setText(R.id.tv_title,item1.nmae)
                val imageView = helper.getView<ImageView>(R.id.iv_cover)
                // The cover comes from slider 0 and is drawn with a 50-pixel corner radius. A null
                // sliders list or a null first slider passes null to Glide.
                Glide.with(mContext).load(item1.sliders?.get(0)?.imgUrl)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(50))).into(imageView)
                imageView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        RecommendBookListActivity.startActivity(mContext,item.sliders?.get(0)?.bookListId)
                    }

                })
                val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
                // With fewer than five novels the grid is not set up in this bind. The cover and
                // title above are still shown.
                if(item1.novelList != null && item1.novelList?.size!! >= 5 ){
                    // The five novels shown are followed by one blank Novel entry, which makes six
                    // cells, two full rows of three.
                    val list = item1.novelList?.subList(0, 5)
                    list?.add(IndexTabBean.Lists.DicType.Novel())
                    recyclerView.setHasFixedSize(true)
                    val gridLayoutManager = GridLayoutManager(mContext, 3)
                    recyclerView.layoutManager = gridLayoutManager
                    val adapter = Type1Adapter(item1.showGradle, recyclerView, list)
                    adapter.onItemClickListener = object : OnItemClickListener {
                        override fun onItemClick(
                            adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                            view: View,
                            position: Int
                        ) {
                            // The last cell is the appended blank entry. A tap on it opens the
                            // book list of slider 0 instead of a book's details.
                            if(position == adapter.data.size - 1){
                                RecommendBookListActivity.startActivity(mContext,item.sliders?.get(0)?.bookListId)
                            }else {
                                BookDetailActivity.startActivity(
                                    mContext,
                                    (adapter.data[position] as IndexTabBean.Lists.DicType.Novel).novelId
                                )
                            }
                        }
                    }
                    recyclerView.adapter = adapter
                }
            }
            // Book-list banner with a description and a horizontal strip of its novels that ends
            // in a closing cell.
            3003 -> {

                val item1 = item as IndexTabBean.Lists.DicType
                helper.setText(R.id.tv_title,item1.nmae)
                val imageView = helper.getView<ImageView>(R.id.iv_cover_top)
                // sliders!![0] throws if sliders is null or empty, so this row needs at least one
                // slider.
                ImageLoadUtils.loadImageNoHolder(mContext,item1.sliders!![0].imgUrl,imageView)
                helper.setText(R.id.tv_content_des, item1.homeReferrals)
                imageView.setOnClickListener(View.OnClickListener {
                    // The banner opens the book list named by the item's own bookListId. Rows 3002
                    // and 3004 use their first slider's id instead.
                    RecommendBookListActivity.startActivity(mContext, item.bookListId)

                })
                val recyclerView = helper.getView<RecyclerView>(R.id.recycler_view)
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = LinearLayoutManager(mContext).apply {
                    this.orientation = LinearLayoutManager.HORIZONTAL
                }
                // The strip starts with null data and receives its list through showMultiPage
                // below.
                val adapter = CategoryMidAdapter(null, recyclerView)
                adapter.onItemClickListener = object  : OnItemClickListener{
                    override fun onItemClick(
                        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                        view: View,
                        position: Int
                    ) {
                        // Same convention as row 3002: the final position is the blank entry
                        // appended below, and a tap on it opens the whole book list.
                        if(position == adapter.data.size - 1){
                            RecommendBookListActivity.startActivity(mContext,item.bookListId)
                        }else {
                            BookDetailActivity.startActivity(
                                mContext,
                                (adapter.data[position] as IndexTabBean.Lists.DicType.Novel).novelId
                            )
                        }
                    }
                }
                recyclerView.adapter = adapter
                val list = ArrayList<IndexTabBean.Lists.DicType.Novel>()
                list.clear()
                // Copies the novels into a new list, so appending the blank closing entry leaves
                // item1.novelList unchanged. novelList!! throws if it is null.
                list.addAll(item1.novelList!!)
                list.add(IndexTabBean.Lists.DicType.Novel())
                adapter.showMultiPage(list,1)
            }
            // Auto-scrolling banner of the row's novels. The name, author and description of the
            // current banner show beside it, and a cover from slider 0 sits above.
            3004->{
                //设置布局的横向轮播
                val item1 = item as IndexTabBean.Lists.DicType
                helper.setText(R.id.tv_title,item1.nmae)
                val imageView = helper.getView<ImageView>(R.id.iv_cover)
                ImageLoadUtils.loadImageWithRound(mContext,item1.sliders!![0].imgUrl,imageView)
                imageView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        RecommendBookListActivity.startActivity(mContext, item.sliders?.get(0)?.bookListId)
                    }

                })
                val loopLayout = helper.getView<LoopLayout>(R.id.loop_layout)
                // The listeners below are set on the row's first bind only, so they read the item
                // the row shows now from here.
                loopLayout.tag = item1
                //初始化数据
                if(loopLayout.loop_ms != 5000){
                    loopLayout.setLoop_ms(5000)
                    loopLayout.setLoop_duration(400)
                    loopLayout.setScaleAnimation(false)
                    loopLayout.setLoop_style(LoopStyle.Empty)
                    loopLayout.initializeData(mContext);
                    loopLayout.setIndicatorFrameLayout(false)
                    // The loader inflates looplayout_banner_item for each page. It then casts the
                    // bound parameter to a Novel, which matches the objects wrapped into each
                    // BannerInfo below, and loads that Novel's cover with a 10-pixel corner
                    // radius.
                    loopLayout.setOnLoadImageViewListener(object : OnDefaultImageViewLoader(){
                        override fun createImageView(context: Context?, isScaleAnimation: Boolean): View {
                            return LayoutInflater.from(context)
                                .inflate(R.layout.looplayout_banner_item, null, false)
                        }

                        override fun onLoadImageView(mAdImage: ImageView?, parameter: Any?) {
                            val data = parameter as IndexTabBean.Lists.DicType.Novel
                            //加载数据传入的是 model 里面的数据
                            Glide.with(mContext)
                                .load(data.imgUrl).apply(
                                    RequestOptions.bitmapTransform(
                                        RoundedCorners(10)
                                    )
                                )
                                .into(mAdImage!!)
                        }

                    })

                    //设置点击的接口
                    loopLayout.setOnBannerItemClickListener(object :
                        OnBannerItemClickListener {
                        override fun onBannerClick(position: Int, list: ArrayList<BannerInfo<Any>>?) {
                            // The clicked page's data is the Novel it was built from. list!!
                            // throws NullPointerException if the layout reports the click without
                            // a list.
                            val data = list!!.get(position).data as IndexTabBean.Lists.DicType.Novel
                            BookDetailActivity.startActivity(mContext, data.novelId)
                        }


                    })
                    // One BannerInfo per novel, each carrying the Novel itself as its data and an
                    // empty second argument.
                    val list = ArrayList<BannerInfo<Any>>()
                    list.clear()
                    for (novel in item1.novelList!!) {
                        list.add(
                            BannerInfo(
                                novel, ""
                            )
                        )
                    }
                    // With no novels, convert returns before the data, the change listener, the
                    // initial text and the root and know-more listeners are set up for this row.
                    if (list.size == 0) {
                        return
                    }
                    loopLayout.setLoopData(list)
                    loopLayout.startLoop()
                    // Captured by the change listener and the root click listener. Because both
                    // are attached on the first bind only, this one variable keeps tracking the
                    // page shown by this view across later binds.
                    var elementPosition = 0
                    loopLayout.setOnBannersChangeListener(
                        object : LoopLayout.OnBannersChangeListener {
                            override fun OnBannerChange(element: Int) {
                                elementPosition = element
                                // Looks up the novel at the reported page in the item currently
                                // stored in the tag, so text follows the latest bind. novelList!!
                                // throws if that item has no novel list.
                                val novelList = (loopLayout.tag as IndexTabBean.Lists.DicType).novelList
                                changeBanner(helper, novelList!![element])
                            }
                        })
                    // Fills the text for the first banner right away, since the change listener
                    // reports only later page changes.
                    changeBanner(helper, item1.novelList!![0])
                    val rlRoot = helper.getView<LinearLayout>(R.id.rl_root)
                    rlRoot.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            // Reads the novel list from the tag at tap time, and the size check
                            // ignores a stale elementPosition that lies past the end of the
                            // current list.
                            val novelList = (loopLayout.tag as IndexTabBean.Lists.DicType).novelList
                            if (novelList != null) {
                                if (novelList.size > elementPosition) {
                                    BookDetailActivity.startActivity(
                                        mContext,
                                        novelList[elementPosition].novelId
                                    )
                                }
                            }
                        }
                    })
                    helper.getView<TextView>(R.id.tv_know_more).setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            RecommendBookListActivity.startActivity(mContext, (loopLayout.tag as IndexTabBean.Lists.DicType).sliders?.get(0)?.bookListId)
                        }

                    })
                }else{
                    // A rebind of an initialised view only rebuilds the banner list from the
                    // current item and restarts looping. Listeners from the first bind stay in
                    // place and read the new item through the tag.
                    val list = ArrayList<BannerInfo<Any>>()
                    list.clear()
                    for (novel in item1.novelList!!) {
                        list.add(
                            BannerInfo(
                                novel, ""
                            )
                        )
                    }
                    if (list.size == 0) {
                        return
                    }
                    loopLayout.setLoopData(list)
                    loopLayout.startLoop()
                }
            }
            // Carousel of book-list cards. One card is built per slider, each holding that
            // slider's details and the novels whose bookListId matches it, and a dot indicator
            // tracks the centred card.
            3005->{
                val item1 = item as IndexTabBean.Lists.DicType
                helper.setText(R.id.tv_title,item1.nmae)
                val listData = ArrayList<IndexTabItemBean>()
                // Example: sliders A and B with novels of ids A, B, A give two beans, A holding
                // [n1, n3] and B holding [n2]. A slider that no novel matches still gets a card
                // with no novels. Both sliders!! and novelList!! throw when null.
                for (slider in item1.sliders!!) {
                    val bean = IndexTabItemBean()
                    bean.bookListDetail = slider
                    for (novel in item1.novelList!!) {
                        if(slider.bookListId == novel.bookListId){
                            // Novels go in only when the bean's own novelList is non-null. If it
                            // is null, the safe call skips the add and the card gets no novels.
                            bean.novelList?.add(novel)
                        }
                    }
                    listData.add(bean)
                }
                //数据处理完成
                val indicatorView = helper.getView<CircleIndicatorView>(R.id.indicator_view)
                var mAdapter = BookListCardAdapter(listData, mContext)
                // Starts at 2 to match the indicator's initial selection set at the end of this
                // branch. It is updated only when scrolling settles.
                var pos = 2
                val layoutManager = CarouselLayoutManager(mContext, ConvertUtils.dp2px(mContext, 120f))
                val recyclerView = helper.getView<TouchRecyclerView>(R.id.recyclerView)

                //设置是否开启无限轮播
                layoutManager.setInfinite(true)
                //设置缩放的最小倍数
                layoutManager.setMinScale(1f)
                //设置item之间的间距
                layoutManager.setItemSpace(-mContext.resources.getDimension(R.dimen.sx_dp15).toInt())
                layoutManager.setMaxVisibleItemCount(3)
                recyclerView.layoutManager = layoutManager
                if (recyclerView.onFlingListener == null) {
                    CenterSnapHelper().attachToRecyclerView(recyclerView)
                }
                // Tapping the centred card opens its book list through listData[position]. Any
                // other card is first scrolled to the centre, so opening it takes a second tap.
                mAdapter.setOnItemClickListener(object : BookListCardAdapter.OnItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {

                        //第一步， 判断当前View是不是在顶端
                        if (layoutManager.currentPosition == position) {
                            RecommendBookListActivity.startActivity(mContext, listData[position].bookListDetail?.bookListId)
                        } else {
                            //需要滑动到前面
                            ScrollHelper.smoothScrollToTargetView(recyclerView, view)

                        }
                        CustomLog.d("ItemClick:$position")
                        CustomLog.d("currentPosition" + layoutManager.currentPosition)
                    }

                })
                recyclerView.adapter = mAdapter
                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        //停止滑动后同步指示器位置
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // The centred position is copied to the indicator once scrolling
                            // stops, which keeps the dots in step with manual flings.
                            pos = layoutManager.currentPosition
                            indicatorView.setSelectPosition(pos)
                        }
                    }
                })

                // One dot per card. Selecting dot 2 assumes the carousel starts centred on
                // position 2, as pos does.
                indicatorView.setCounts(listData.size)
                indicatorView.setSelectPosition(2)
            }
            else-> {
                // Any itemType without its own branch gets only its title. The cast still requires
                // a DicType.
                val data = item as IndexTabBean.Lists.DicType
                helper.setText(R.id.tv_title, data.nmae)
            }
        }
    }

    /**
     *  显示轮播当前作品的名称、作者和简介
     */
    private fun changeBanner(helper: BaseViewHolder,novel :IndexTabBean.Lists.DicType.Novel) {
        helper.setText(R.id.tv_name,novel.novelName)
        helper.setText(R.id.tv_author,novel.author)
        // Example: "A\r\nB" fills the lines with "A" and "B". Because the text contains CRLF,
        // split always returns at least two parts, so array[1] exists. description!! throws if the
        // novel has no description.
        if(novel.description!!.contains("\r\n")){
            val array = novel.description!!.split("\r\n")
            helper.setText(R.id.tv_describe1,array[0])
            helper.setText(R.id.tv_describe2,array[1])
        }else if(novel.description!!.length > 36){
            helper.setText(R.id.tv_describe1,novel.description!!.substring(0,20))
            helper.setText(R.id.tv_describe2,novel.description!!.substring(20,35) + "……")
        }else{
            // Covers 36 characters or fewer. A 30-character text shows 20 characters and then 10.
            // Exactly 36 shows 20 and then 16 with no ellipsis, and a text of up to 20 characters
            // leaves the second line empty.
            helper.setText(R.id.tv_describe1,novel.description!!.take(20))
            helper.setText(R.id.tv_describe2,novel.description!!.drop(20))
        }
    }

    /*显示所选书单的首本作品，其余作品显示在列表中*/
    fun showView(leftData : ArrayList<IndexTabBean.Lists.DicType.Novel>?,helper:BaseViewHolder,bookListId : String){
        // An empty list, as when no novel matched the slider's bookListId, shows an empty block
        // that opens nothing.
        val firstItem = leftData?.getOrNull(0)
        // setGone shows isFinishTv when isEnd is true and removes it when false. A null isEnd or a
        // missing first item leaves its visibility as the previous bind set it.
        firstItem?.isEnd?.let { helper.setGone(R.id.isFinishTv, it) }

        // Each field falls back to null when the list is null or empty, which clears the text and
        // passes a null URL to the image loader.
        ImageLoadUtils.loadImageWithRound(mContext,firstItem?.imgUrl,helper.getView(R.id.coverIvs))
        helper.setText(R.id.nameTv,firstItem?.novelName)
        helper.setText(R.id.authorTv,firstItem?.author)
        helper.setText(R.id.labelTv,firstItem?.typeName)
        helper.setText(R.id.desTv,firstItem?.description)

        helper.getView<LinearLayout>(R.id.rl_root).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // A tap does nothing when there is no first novel. This is the empty block
                // described above.
                if (firstItem != null) BookDetailActivity.startActivity(mContext, firstItem.novelId)
            }
        })
        helper.getView<TextView>(R.id.tv_total).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The total line opens the whole book list named by the bookListId passed in,
                // separate from the cover click, which opens the slider's list.
                RecommendBookListActivity.startActivity(mContext, bookListId)
            }
        })

        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        recyclerView.setHasFixedSize(true)
        // A new layout manager and adapter replace the grid's old ones on every call, because each
        // side switch calls showView again.
        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        var list : List<IndexTabBean.Lists.DicType.Novel>? = null
        if(leftData != null) {
            // The rest of the chosen book list. The first novel is shown in the large block above,
            // so the grid starts at the second one.
            list = leftData.drop(1)
        }
        // Recommendation-specific behaviour in the grid is turned off here with a literal false,
        // unlike rows 1002 and 1004, which pass item1.showGradle.
        val adapter = Type1Adapter(false, recyclerView, list)
        adapter.onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                BookDetailActivity.startActivity(mContext,(adapter.data[position] as IndexTabBean.Lists.DicType.Novel).novelId)
            }
        }
        recyclerView.adapter = adapter
    }
    /**
     * Gives the view its own copy of the drawable resource, so changing its bounds or tint does
     * not affect other views that use the same resource.
     */
    fun changeViewState(context: Context, view: View, drawableId: Int) {
        var drawable = ContextCompat.getDrawable(context, drawableId)
        val state = drawable!!.constantState
        // When a constant state exists, newDrawable builds a fresh instance and mutate detaches
        // its state, so the resource's cached drawable is left alone. Without a constant state,
        // the loaded drawable itself is wrapped.
        drawable = DrawableCompat.wrap(if (state == null) drawable else state.newDrawable()).mutate()
        // The bounds are set to the drawable's intrinsic size. For a shape with no intrinsic size,
        // both values are -1.
        drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        view.setBackgroundDrawable(drawable)

    }

    /**
     * 图书封面和书名的列表
     */
    class Type1Adapter(
        private val showGradle: Boolean,
        recyclerView: RecyclerView,
        list: List<IndexTabBean.Lists.DicType.Novel>?
    ) : BaseRecyclerViewAdapter<IndexTabBean.Lists.DicType.Novel?>(
        recyclerView,
        R.layout.category_bottom_item_layout,
        list
    ) {
        /**
         * Entries without a novelId get only the book_gradle_iv image. Their cover and name views
         * are not written, so a recycled holder keeps whatever the last bind put there.
         */
        override fun convert(helper: BaseViewHolder, item: IndexTabBean.Lists.DicType.Novel?) {
            if (!TextUtils.isEmpty(item?.novelId)) {
                ImageLoadUtils.loadImageWithRound(
                    mContext,
                    item?.imgUrl,
                    helper.getView<ImageView>(R.id.book_cover_iv)
                )
                helper.setText(R.id.book_name_tv, item?.novelName)
                helper.setVisible(R.id.book_gradle_iv, false)
            } else {
                helper.setVisible(R.id.book_gradle_iv, true)
            }
        }
    }

    /**
     * 显示列表信息
     */
    class Type2Adapter(
        private var isBoy: Boolean,
        recyclerView: RecyclerView,
        list: List<IndexTabBean.Lists.DicType.Novel>?
    ) : BaseRecyclerViewAdapter<IndexTabBean.Lists.DicType.Novel?>(
        recyclerView,
        R.layout.new_index_type2_item_layout,
        list
    ) {
        override fun convert(helper: BaseViewHolder, item: IndexTabBean.Lists.DicType.Novel?) {
            item?.isEnd?.let { helper.setGone(R.id.isFinishTv, it) }
            ImageLoadUtils.loadImageWithRound(
                mContext,
                item?.imgUrl,
                helper.getView<ImageView>(R.id.book_cover_iv)
            )
            helper.setText(R.id.book_name_tv, item?.novelName)
            helper.setText(R.id.book_author_tv, item?.author)
            helper.setText(R.id.book_type_tv, item?.typeName)
            helper.setText(R.id.book_describe_tv, item?.description)
            // The position excludes header rows, so with one header, layoutPosition 1 becomes 0
            // and receives the first ranking image.
            val position = helper.layoutPosition - headerLayoutCount

            // Only positions 0, 1 and 2 load a ranking image, chosen from the b-set or the g-set
            // by isBoy. Later positions leave iv_ranking untouched in this method.
            if(isBoy) {
                when (position) {
                    0 -> ImageLoadUtils.loadImageNoPlace(mContext,R.drawable.ranking_list_b1,helper.getView(R.id.iv_ranking))
                    1 -> ImageLoadUtils.loadImageNoPlace(mContext,R.drawable.ranking_list_b2,helper.getView(R.id.iv_ranking))
                    2 -> ImageLoadUtils.loadImageNoPlace(mContext,R.drawable.ranking_list_b3,helper.getView(R.id.iv_ranking))
                    else -> {
                    }
                }
            }else{
                when (position) {
                    0 -> ImageLoadUtils.loadImageNoPlace(mContext,R.drawable.ranking_list_g1,helper.getView(R.id.iv_ranking))
                    1 -> ImageLoadUtils.loadImageNoPlace(mContext,R.drawable.ranking_list_g2,helper.getView(R.id.iv_ranking))
                    2 -> ImageLoadUtils.loadImageNoPlace(mContext,R.drawable.ranking_list_g3,helper.getView(R.id.iv_ranking))
                    else -> {
                    }
                }

            }
        }
    }

    /**
     * 分类列表
     */
    class Type4Adapter(
        recyclerView: RecyclerView,
        list: List<IndexTabBean.Lists.DicType.BookType>?
    ) : BaseRecyclerViewAdapter<IndexTabBean.Lists.DicType.BookType?>(
        recyclerView,
        R.layout.new_index_type4_item_layout,
        list
    ) {
        /**
         * The corner radius is the pixel size of the sx_dp5 dimension, so it scales with screen
         * density.
         */
        override fun convert(helper: BaseViewHolder, item: IndexTabBean.Lists.DicType.BookType?) {
            Glide.with(mContext).load(item?.imgUrl)
                .apply(
                    RequestOptions.bitmapTransform(
                        RoundedCorners(
                            mContext
                                .resources
                                .getDimensionPixelSize(R.dimen.sx_dp5)
                        )
                    )
                )
                .into(helper.getView<ImageView>(R.id.book_cover_iv))
            // Category cells show popularityTitle and popularityRemark rather than the BookType's
            // nmae, which is used only when a tap opens the category's book list in row 2001.
            helper.setText(R.id.book_name_tv, item?.popularityTitle)
            helper.setText(R.id.book_describe_tv, item?.popularityRemark)
        }
    }
}

/*
 * Renders the book store's chosen-tab feed, a single vertical list whose rows are section blocks
 * picked by each item's itemType. Seven of the eight row types hold a nested RecyclerView; convert
 * gives it a layout manager and one of the nested adapters declared at the bottom of this class.
 * The nested adapters draw single books or hobby categories. A tap on a book opens
 * BookDetailActivity with that book's novelId, and a tap on a category opens CategoryActivity.
 * Every bind builds a new layout manager and a new adapter for the nested list.
 */
package com.welrenor.duomiread.mvp.bookstore.index.chosen

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.zennorex.appbase.base.BaseMultipleItem
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseMultiItemQuickAdapter
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.GuestLikeBean
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.model.bean.IndexTabCustomBean
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.bookstore.category.CategoryActivity
import com.welrenor.duomiread.widget.CountDownView

/**
 * Multi-type adapter whose rows are BaseMultipleItem values; which concrete bean each row must be
 * is fixed per itemType in convert.
 */
class ChosenAdapter(recyclerView: RecyclerView, data: List<BaseMultipleItem>?) : BaseMultiItemQuickAdapter<BaseMultipleItem, BaseViewHolder>(recyclerView, data) {

    /**
     * Maps each itemType to its row layout, and several types share one: 0, 1 and 5 all use the
     * type1 layout. Any layout mapped here must contain every view id that convert reads for that
     * type.
     */
    init {
        addItemType(0, R.layout.index_tab_item_type1_layout)
        addItemType(1, R.layout.index_tab_item_type1_layout)
        addItemType(2, R.layout.index_tab_item_type2_layout)
        addItemType(3, R.layout.index_tab_item_type3_layout)
        addItemType(4, R.layout.index_tab_item_type4_layout)
        addItemType(5, R.layout.index_tab_item_type1_layout)
        addItemType(6, R.layout.index_tab_item_type2_2_layout)
        addItemType(7, R.layout.index_tab_item_type1_1_layout)
    }

    /**
     * Casts the item to the bean its itemType implies, sets the section title, then sets up the
     * nested list. If the cast and the type do not match, it throws ClassCastException.
     */
    override fun convert(helper: BaseViewHolder, item: BaseMultipleItem) {
        when (item.itemType) {
            0 -> {
                // Type 0 lays out its novels on a 4-column grid in which each novel's spanSize
                // decides its width.
                item as IndexTabBean.Lists.DicType
                helper.setText(R.id.titleTv, item.nmae)
                val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = GridLayoutManager(mContext, 4)
                // the first novel spans the whole row
                item.novelList?.let {
                    // Changes the first novel bean itself, so the same object passed to
                    // TodayAdapter carries type 0 and span 4.
                    it[0].let{ it1->
                        it1.type = 0
                        it1.spanSize = 4
                    }
                }
                val todayAdapter = TodayAdapter(recyclerView,item.novelList)
                // The span lookup reads spanSize back from the novel list. On the 4-column grid,
                // the first novel's span of 4 fills a whole row, and the spans stored in the beans
                // decide how the others share later rows.
                todayAdapter.setSpanSizeLookup { gridLayoutManager, i -> (item.novelList?.get(i) as BaseMultipleItem).spanSize }
                // Resolves the tapped book from the nested adapter's own data at position i, not
                // from the outer item.
                todayAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i -> BookDetailActivity.startActivity(mContext,(adapter.getData()[i] as IndexTabBean.Lists.DicType.Novel).novelId)}

                recyclerView.adapter = todayAdapter
            }
            1 -> {
                item as IndexTabBean.Lists.DicType
                helper.setText(R.id.titleTv, item.nmae)
                val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = LinearLayoutManager(mContext).apply {
                    orientation = LinearLayoutManager.HORIZONTAL
                }
                // Type 1 is a horizontal strip, and showGradle chooses whether each cell shows a
                // view count or a grade.
                val hotAdapter = Type2Adapter(item.showGradle,recyclerView,item.novelList)
                hotAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i -> BookDetailActivity.startActivity(mContext,(adapter.getData()[i] as IndexTabBean.Lists.DicType.Novel).novelId)}
                recyclerView.adapter = hotAdapter
            }
            2 -> {
                item as IndexTabBean.Lists.DicType
                helper.setText(R.id.titleTv, item.nmae)
                // Registers moreLayout as a child-click view. The tap goes to this outer adapter's
                // child-click listener, not to the nested list.
                helper.addOnClickListener(R.id.moreLayout)
                val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = LinearLayoutManager(mContext)
                // The item's isNew flag decides whether every cell in this section shows the
                // tlBadgeIv badge.
                val newAdapter = Type3Adapter(item.isNew,recyclerView,item.novelList)
                newAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i -> BookDetailActivity.startActivity(mContext,(adapter.getData()[i] as IndexTabBean.Lists.DicType.Novel).novelId)}
                recyclerView.adapter=newAdapter
            }
            3 -> {
                item as IndexTabBean.Lists.DicType
                helper.setText(R.id.titleTv, item.nmae)
                // When stamp is null, the countdown view is left unconfigured for this bind.
                item.stamp?.let {
                    val countdownV = helper.getView<CountDownView>(R.id.countdownV)
                    countdownV.setLinearLayoutMargin(10, 10, 10, 10)
                    countdownV.setTextViewPadding(10, 10, 10, 10)
                    // The stop time passed on is stamp multiplied by 1000; for example, a stamp of
                    // 90 becomes 90000.
                    countdownV.setStopTime(it * 1000)
                }
                val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = LinearLayoutManager(mContext).apply {
                    orientation = LinearLayoutManager.HORIZONTAL
                }
                val limitAdapter = Type4Adapter(item.isTimeLimit,recyclerView, item.novelList)
                limitAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i -> BookDetailActivity.startActivity(mContext,(adapter.getData()[i] as IndexTabBean.Lists.DicType.Novel).novelId)}
                recyclerView.adapter = limitAdapter
            }
            4 -> {
                // Type 4 has no nested list. It shows a circle-cropped head image and a line of
                // text from IndexTabCustomBean.
                item as IndexTabCustomBean
                ImageLoadUtils.loadCropCircleImage(mContext, item.imgUrl, helper.getView<ImageView>(R.id.headIv),R.mipmap.custom_head)
                helper.setText(R.id.nameTv, item.contetn)
            }
            // Type 5 shows hobby categories, not books. The list it binds is dicTypes, and the
            // title comes from dicName.
            5->{
                item as IndexTabBean.Lists.HobbyLists
                helper.setText(R.id.titleTv,item.dicName)
                val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = LinearLayoutManager(mContext).apply {
                    orientation = LinearLayoutManager.HORIZONTAL
                }
                val type6Adapter = Type6Adapter(recyclerView,item.dicTypes)
                type6Adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
                    val intent = Intent(mContext, CategoryActivity::class.java)
                    // Passes the tapped category bean under CommonConstants.KEY, so
                    // CategoryActivity has to read it with that same key. putExtra only accepts it
                    // because the bean is Serializable or Parcelable.
                    intent.putExtra(CommonConstants.KEY,adapter.getData()[i] as IndexTabBean.Lists.HobbyLists.DicType)
                    mContext.startActivity(intent)
                }
                recyclerView.adapter=type6Adapter
            }
            6->{
                item as IndexTabBean.Lists.DicType
                helper.setText(R.id.titleTv, item.nmae)
                helper.addOnClickListener(R.id.moreLayout)
                val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = LinearLayoutManager(mContext)
                // Reuses Type3Adapter with isNew set to false, so the corner badge is always
                // hidden in this section.
                val inter3Adapter = Type3Adapter(false,recyclerView,item.novelList)
                inter3Adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i -> BookDetailActivity.startActivity(mContext,(adapter.getData()[i] as IndexTabBean.Lists.DicType.Novel).novelId)}
                recyclerView.adapter = inter3Adapter
            }
            7->{
                item as GuestLikeBean
                // The title is a fixed string rather than a value from the bean. Novels come from
                // GuestLikeBean, so the click casts to GuestLikeNovel.
                helper.setText(R.id.titleTv, "猜你喜欢")
                val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = LinearLayoutManager(mContext)
                val type8Adapter = Type8Adapter(recyclerView,item.novelList)
                type8Adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i -> BookDetailActivity.startActivity(mContext,(adapter.getData()[i] as GuestLikeBean.GuestLikeNovel).novelId)}
                recyclerView.adapter = type8Adapter
            }
        }
    }

    /**
     * Draws one cell of a horizontal strip: cover, name and a bottom line whose content depends on
     * showGradle.
     */
    class Type2Adapter(private val showGradle:Boolean,recyclerView: RecyclerView,data: MutableList<IndexTabBean.Lists.DicType.Novel>?)  :BaseRecyclerViewAdapter<IndexTabBean.Lists.DicType.Novel>(recyclerView,R.layout.index_type1_item_layout,data){
        override fun convert(helper: BaseViewHolder, item: IndexTabBean.Lists.DicType.Novel?) {
            // With BaseViewHolder.setGone, true shows the badge and false hides it. When isEnd is
            // null, the badge keeps whatever visibility the recycled holder last had.
            item?.isEnd?.let {
                helper.setGone(R.id.tlBadgeIv,it)
            }
            ImageLoadUtils.loadImage(mContext, item?.imgUrl, helper.getView<ImageView>(R.id.imagIv))
            helper.setText(R.id.nameTv, item?.novelName)
            // When showGradle is false, the cell shows viewCount in sub_color1. When it is true,
            // it shows the grade with the suffix 分 in color_EBC57C; for example, a grade of 8.5
            // reads "8.5分".
            if(!showGradle){
                helper.setText(R.id.viewTv,item?.viewCount)
                helper.setTextColor(R.id.viewTv,mContext.resources.getColor(R.color.sub_color1))
            }else{
                helper.setText(R.id.viewTv,"${item?.grade}分")
                helper.setTextColor(R.id.viewTv,mContext.resources.getColor(R.color.color_EBC57C))
            }
        }
    }
    /**
     * Draws a vertical row with cover, name, author, type name and description. The isNew flag is
     * fixed per adapter, not per book.
     */
    class Type3Adapter(private val isNew:Boolean,recyclerView: RecyclerView,data: MutableList<IndexTabBean.Lists.DicType.Novel>?)  :BaseRecyclerViewAdapter<IndexTabBean.Lists.DicType.Novel>(recyclerView,R.layout.index_type2_item_layout,data){
        override fun convert(helper: BaseViewHolder, item: IndexTabBean.Lists.DicType.Novel?) {
            // Shows tlBadgeIv on every row when isNew is true and hides it when isNew is false.
            helper.setGone(R.id.tlBadgeIv,isNew)
            item?.isEnd?.let {
                // Shows isFinishTv only when isEnd is true. A null isEnd leaves its visibility
                // unchanged.
                helper.setGone(R.id.isFinishTv,it)
            }
            ImageLoadUtils.loadImage(mContext, item?.imgUrl, helper.getView<ImageView>(R.id.imagIv))
            helper.setText(R.id.nameTv, item?.novelName)
            helper.setText(R.id.viewTv, item?.author)
            helper.setText(R.id.classifyTv, item?.typeName)
            helper.setText(R.id.contentTv, item?.description)
        }
    }
    /**
     * Draws a cell of the type 3 horizontal strip. The author line is always colored sub_color3.
     */
    class Type4Adapter(private val isTimeLimit:Boolean,recyclerView: RecyclerView,data: MutableList<IndexTabBean.Lists.DicType.Novel>?)  :BaseRecyclerViewAdapter<IndexTabBean.Lists.DicType.Novel>(recyclerView,R.layout.index_type3_item_layout,data){
        override fun convert(helper: BaseViewHolder, item: IndexTabBean.Lists.DicType.Novel?) {
            // The brBadgeIv badge follows the section's isTimeLimit flag, so it is shown on all
            // cells or on none.
            helper.setGone(R.id.brBadgeIv,isTimeLimit)
            ImageLoadUtils.loadImage(mContext, item?.imgUrl, helper.getView<ImageView>(R.id.imagIv))
            helper.setText(R.id.nameTv, item?.novelName)
            helper.setText(R.id.viewTv, item?.author)
            helper.setTextColor(R.id.viewTv,mContext.resources.getColor(R.color.sub_color3))
        }
    }
    /**
     * Each hobby cell binds only an image. Taps are handled by the listener that the outer type-5
     * branch sets up.
     */
    class Type6Adapter(recyclerView: RecyclerView,data: MutableList<IndexTabBean.Lists.HobbyLists.DicType>?)  :BaseRecyclerViewAdapter<IndexTabBean.Lists.HobbyLists.DicType>(recyclerView,R.layout.hobby_item_layout,data){
        override fun convert(helper: BaseViewHolder, item: IndexTabBean.Lists.HobbyLists.DicType?) {
            ImageLoadUtils.loadImage(mContext, item?.imgUrl, helper.getView<ImageView>(R.id.typeIv))
        }
    }
    /**
     * Draws a row of the type-7 list from GuestLikeNovel beans. It fills the same view ids as
     * Type3Adapter but has no corner badge.
     */
    class Type8Adapter(recyclerView: RecyclerView,data: MutableList<GuestLikeBean.GuestLikeNovel>?)  :BaseRecyclerViewAdapter<GuestLikeBean.GuestLikeNovel>(recyclerView,R.layout.index_type8_item_layout,data){
        override fun convert(helper: BaseViewHolder, item: GuestLikeBean.GuestLikeNovel?) {
            // Shows isFinishTv only when isEnd is true. A null isEnd leaves the recycled view's
            // visibility as it was.
            item?.isEnd?.let {
                helper.setGone(R.id.isFinishTv,it)
            }
            ImageLoadUtils.loadImage(mContext, item?.imgUrl, helper.getView<ImageView>(R.id.imagIv))
            helper.setText(R.id.nameTv, item?.novelName)
            helper.setText(R.id.viewTv, item?.author)
            helper.setText(R.id.classifyTv, item?.typeName)
            helper.setText(R.id.contentTv, item?.description)
        }
    }
}

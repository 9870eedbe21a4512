/*
 * Renders a VIP bookstore page as a vertical list of sections, each holding its own nested
 * RecyclerView of novels. VipAdapter picks a section layout by item type and, on every bind,
 * builds a fresh inner adapter (Type1Adapter, Type2Adapter or Type3Adapter) over that section's
 * novel list. Each inner adapter fills one novel row, and a tap on a row opens BookDetailActivity
 * with that novel's id. Items of type 0 and 1 must be IndexTabBean.Lists.DicType and items of type
 * 2 must be GuestLikeBean, because convert casts by type.
 */
package com.welrenor.duomiread.mvp.bookstore.index.vip

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.zennorex.appbase.base.BaseMultipleItem
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseMultiItemQuickAdapter
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.GuestLikeBean
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity

/**
 * Outer adapter; a null data list is passed straight to the base class.
 */
class VipAdapter(recyclerView: RecyclerView,
                 data: List<BaseMultipleItem>?) : BaseMultiItemQuickAdapter<BaseMultipleItem, BaseViewHolder>(recyclerView,data) {

    // 0: horizontal novel list, 1: vertical novel list, 2: "guess you like" list
    init {
        addItemType(0, R.layout.vip_tab_item_type1_layout)
        addItemType(1, R.layout.vip_tab_item_type2_layout)
        addItemType(2, R.layout.vip_tab_item_type1_layout)
    }

    /**
     * The casts below rely on itemType matching the item's class: a DicType reporting type 2 would
     * throw ClassCastException. Any type other than 0 to 2 binds nothing and leaves the recycled
     * view as it was.
     */
    override fun convert(helper: BaseViewHolder, item: BaseMultipleItem) {
        when (item.itemType) {
            0 -> {
                val typeBean = item as IndexTabBean.Lists.DicType
                helper.setText(R.id.typeNameTv, typeBean.nmae)
                val rv = helper.getView<RecyclerView>(R.id.recyclerView)
                rv.setHasFixedSize(true)
                // The layout manager and inner adapter are recreated on each bind, so a recycled
                // section view always shows the novels of the item now bound to it, not those of
                // its previous item.
                val manager = LinearLayoutManager(mContext)
                manager.orientation = LinearLayoutManager.HORIZONTAL
                rv.layoutManager = manager
                val adapter = Type1Adapter(rv, typeBean.novelList)
                // The lambda's adapter parameter shadows the outer one, and position indexes that
                // inner adapter's data, which is typeBean.novelList.
                adapter.setOnItemClickListener { adapter, view, position ->
                    BookDetailActivity.startActivity(mContext,(adapter.data[position] as IndexTabBean.Lists.DicType.Novel).novelId)
                }
                rv.adapter = adapter
            }
            1 -> {
                val typeBean = item as IndexTabBean.Lists.DicType
                helper.setText(R.id.typeNameTv, typeBean.nmae)
                // Registers moreTv as a child click, so taps on it go to the outer adapter's
                // item-child click listener instead of opening a book.
                helper.addOnClickListener(R.id.moreTv)
                val rv = helper.getView<RecyclerView>(R.id.recyclerView)

                rv.setHasFixedSize(true)
                rv.layoutManager = LinearLayoutManager(mContext)

                val adapter = Type2Adapter(rv, typeBean.novelList)
                adapter.setOnItemClickListener { adapter, view, position ->
                    BookDetailActivity.startActivity(mContext,(adapter.data[position] as IndexTabBean.Lists.DicType.Novel).novelId)
                }
                rv.adapter = adapter
            }
            2 -> {
                // Type 2 reuses the type 0 section layout; setGone with false sets spaceTv to
                // GONE, which type 0 never does.
                helper.setGone(R.id.spaceTv, false)
                val typeBean = item as GuestLikeBean
                // The title here is a fixed string, not taken from the bean.
                helper.setText(R.id.typeNameTv, "猜你喜欢")
                val rv = helper.getView<RecyclerView>(R.id.recyclerView)
                rv.setHasFixedSize(true)
                rv.layoutManager = LinearLayoutManager(mContext)

                val adapter = Type3Adapter(rv, typeBean.novelList)
                adapter.setOnItemClickListener { adapter, view, position ->
                    BookDetailActivity.startActivity(mContext,(adapter.data[position] as GuestLikeBean.GuestLikeNovel).novelId)
                }
                rv.adapter = adapter
            }
            else -> {
            }
        }
    }




    /**
     * Row adapter for the horizontal sections, showing cover, name and grade.
     */
    class Type1Adapter(recyclerView: RecyclerView,
                       data: MutableList<IndexTabBean.Lists.DicType.Novel>?)
        : BaseRecyclerViewAdapter<IndexTabBean.Lists.DicType.Novel>(recyclerView,R.layout.index_type1_item_layout,data) {

        override fun convert(helper: BaseViewHolder, item: IndexTabBean.Lists.DicType.Novel?) {
            ImageLoadUtils.loadImage(mContext,item?.imgUrl,helper.getView(R.id.imageView))
            helper.setText(R.id.novelNameTv,item?.novelName)
            // The author slot shows the grade with the 分 suffix, so a grade of 9.2 gives "9.2分",
            // and is recoloured to match.
            helper.setText(R.id.authorTv,"${item?.grade}分")
            helper.setTextColor(R.id.authorTv,mContext.resources.getColor(R.color.color_EBC57C))
        }
    }

    class Type2Adapter(recyclerView: RecyclerView,
                       data: MutableList<IndexTabBean.Lists.DicType.Novel>?)
        : BaseRecyclerViewAdapter<IndexTabBean.Lists.DicType.Novel>(recyclerView,R.layout.index_type2_item_layout,data) {

        override fun convert(helper: BaseViewHolder, item: IndexTabBean.Lists.DicType.Novel?) {
            // The badge is toggled only when isEnd is non-null: true shows isFinishTv and false
            // hides it. With a null item or null isEnd, the view keeps whatever visibility its
            // recycled holder had.
            item?.isEnd?.apply {
                helper.setGone(R.id.isFinishTv,this)
            }
            ImageLoadUtils.loadImage(mContext,item?.imgUrl,helper.getView(R.id.imageView))
            // viewCountTv is made visible on every bind before its text is set.
            helper.setGone(R.id.viewCountTv,true)
            helper.setText(R.id.viewCountTv,item?.viewCount)
            helper.setText(R.id.novelNameTv,item?.novelName)
            helper.setText(R.id.authorTv,item?.author)
            helper.setText(R.id.classifyTv,item?.typeName)
            helper.setText(R.id.descTv,item?.description)
        }
    }

    /**
     * Uses the same row layout as Type2Adapter but for GuestLikeNovel. It never touches
     * viewCountTv, so that view keeps the layout's own visibility.
     */
    class Type3Adapter(recyclerView: RecyclerView,
                       data: MutableList<GuestLikeBean.GuestLikeNovel>?)
        : BaseRecyclerViewAdapter<GuestLikeBean.GuestLikeNovel>(recyclerView,R.layout.index_type2_item_layout,data) {

        override fun convert(helper: BaseViewHolder, item: GuestLikeBean.GuestLikeNovel?) {
            item?.isEnd?.apply {
                helper.setGone(R.id.isFinishTv,this)
            }
            ImageLoadUtils.loadImage(mContext,item?.imgUrl,helper.getView(R.id.imageView))
            helper.setText(R.id.novelNameTv,item?.novelName)
            helper.setText(R.id.authorTv,item?.author)
            helper.setText(R.id.classifyTv,item?.typeName)
            helper.setText(R.id.descTv,item?.description)
        }
    }
}

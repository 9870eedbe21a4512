/*
 * Handles taps on carousel book covers. Tapping the cover that the layout manager reports as
 * current opens BookDetailActivity for that novel, and tapping any other cover asks ScrollHelper
 * to smooth-scroll toward it. Both paths then log the tapped and current positions.
 */
package com.welrenor.duomiread.mvp.bookstore.index.normal

import android.view.View

import com.zennorex.appbase.snap.CarouselLayoutManager
import com.zennorex.appbase.snap.ScrollHelper
import com.zennorex.appbase.utils.CustomLog
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.bookstore.index.chosen.BookCoverAdapter
import com.welrenor.duomiread.widget.TouchRecyclerView

import kotlin.jvm.internal.Ref

class CarouselItemClickListener(private val adapter: NormalAdapter, val manager: CarouselLayoutManager, val novelList: ArrayList<IndexTabBean.Lists.DicType.Novel>?, val position: Ref.IntRef, val recycler: Ref.ObjectRef<TouchRecyclerView>) : BookCoverAdapter.OnItemClickListener {
    override fun onItemClick(v: View?, pos: Int) {
        // The centered item opens its details, any other item is scrolled to the center first
        if (manager.currentPosition == pos) {
            // The novel id is read at the IntRef index, not at pos, and novelList must be non-null
            // here.
            BookDetailActivity.startActivity(v?.context, novelList!![position.element].novelId)
        } else {
            ScrollHelper.smoothScrollToTargetView(recycler.element, v)
        }
        CustomLog.d("ItemClick:$pos")
        CustomLog.d("currentPosition" + manager.currentPosition)
    }

}

/*
 * Keeps a carousel's circle indicator in step with scrolling: each scroll callback copies the
 * layout manager's current position into the shared IntRef and then selects that index on the
 * indicator.
 */
package com.welrenor.duomiread.mvp.bookstore.index.normal

import android.support.v7.widget.RecyclerView

import com.zennorex.appbase.snap.CarouselLayoutManager
import com.zennorex.appbase.view.indicator.CircleIndicatorView

import kotlin.jvm.internal.Ref

class BookListCarouselScrollListener (val position: Ref.IntRef, val manager: CarouselLayoutManager, val indicatorView: Ref.ObjectRef<CircleIndicatorView>) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        position.element=manager.currentPosition
        indicatorView.element.setSelectPosition(position.element)
    }

}

/*
 * Smooth-scrolls the item that holds a given view to the centre. findContainingItemView lifts a
 * nested view to its item, and getOffsetToView uses the last layout's logical index, so an
 * infinite carousel does not wrap around. A null view, a view outside any item or another layout
 * manager does nothing.
 */
package com.zennorex.appbase.snap;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 平滑滚动到指定的项（无限循环时也滚到看到的那一份，不绕圈）。
 */
public class ScrollHelper {

    /** 把 targetView 所在的项平滑滚到中间 */
    public static void smoothScrollToTargetView(RecyclerView recyclerView, View targetView) {
        View itemView = targetView == null ? null : recyclerView.findContainingItemView(targetView);
        if (itemView != null && recyclerView.getLayoutManager() instanceof CarouselLayoutManager) {
            recyclerView.smoothScrollBy(((CarouselLayoutManager) recyclerView.getLayoutManager()).getOffsetToView(itemView), 0);
        }
    }
}

/*
 * Makes the carousel stop with one item exactly in the centre, both after a drag settles and in
 * place of a normal fling. The scroll listener notes any movement and, once the list goes idle,
 * asks the layout manager for the offset to the nearest item. onFling instead predicts where the
 * fling would stop and scrolls to the item nearest that point. Both paths use smoothScrollBy and
 * act only when the layout manager is a CarouselLayoutManager, which includes ScaleLayoutManager.
 */
package com.zennorex.appbase.snap;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * 让滑动停下时最近的一项居中（配合 {@link CarouselLayoutManager} / {@link ScaleLayoutManager}）。
 */
public class CenterSnapHelper extends RecyclerView.OnFlingListener {
    private RecyclerView recyclerView;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // The snap's own scroll sets this flag again, but at its idle the offset is 0, so snapping
        // ends after one round.
        private boolean scrolled;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
                scrolled = false;
                snapToCenter();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dx != 0 || dy != 0) {
                scrolled = true;
            }
        }
    };

    /**
     * @throws IllegalStateException 如果 recyclerView 已经有 OnFlingListener
     */
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) {
            return;
        }
        // Unhooks the old list before taking the new one; passing null only unhooks.
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
            this.recyclerView.setOnFlingListener(null);
        }
        this.recyclerView = recyclerView;
        if (recyclerView == null) {
            return;
        }
        if (recyclerView.getOnFlingListener() != null) {
            throw new IllegalStateException("An instance of OnFlingListener already set.");
        }
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setOnFlingListener(this);
        // Aligns an item right away, without waiting for a scroll.
        snapToCenter();
    }

    /** 按惯性算出停下的位置，再取最近的一项 */
    @Override
    public boolean onFling(int velocityX, int velocityY) {
        // Returning false lets RecyclerView run its own fling.
        if (!(recyclerView.getLayoutManager() instanceof CarouselLayoutManager)) {
            return false;
        }
        Scroller scroller = new Scroller(recyclerView.getContext(), new DecelerateInterpolator());
        // Scroller works out the fling distance with the platform's friction; only the x axis is
        // used.
        scroller.fling(0, 0, velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        int dx = ((CarouselLayoutManager) recyclerView.getLayoutManager()).getOffsetToFlingTarget(scroller.getFinalX());
        recyclerView.smoothScrollBy(dx, 0);
        // Returning true consumes the fling, so RecyclerView does not start another one.
        return true;
    }

    private void snapToCenter() {
        if (recyclerView.getLayoutManager() instanceof CarouselLayoutManager) {
            int dx = ((CarouselLayoutManager) recyclerView.getLayoutManager()).getOffsetToCenter();
            if (dx != 0) {
                recyclerView.smoothScrollBy(dx, 0);
            }
        }
    }
}

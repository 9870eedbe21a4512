/*
 * Lays out RecyclerView items in one horizontal row around a floating centre index, shrinking each
 * item and pulling it inward by its distance from that index. Scrolling only changes current and
 * calls layoutItems, which places every child again from scratch. Before that, onLayoutChildren
 * measures adapter position 0 to fix the spacing. The offset methods turn logical indexes back
 * into pixels. CenterSnapHelper and ScrollHelper pass those pixels to smoothScrollBy, which comes
 * back through scrollHorizontallyBy. logicalIndex is rebuilt on every layout and maps each shown
 * view to the copy placed on screen.
 */
package com.zennorex.appbase.snap;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 轮播布局：横向排列，居中的一项最大，越往两边越小、越靠后。
 * Item i sits at logical index i (i + k * count when infinite); {@link #current} is the logical
 * index now in the centre, as a float while scrolling.
 */
public class CarouselLayoutManager extends RecyclerView.LayoutManager {
    private int itemSpace;
    protected float minScale = 0.8f;
    private boolean infinite;
    /**
     * Any value not above zero makes layoutItems fill the width and gives getScale an edge of 1.
     */
    private int maxVisibleItemCount = -1;
    /**
     * Unbounded in infinite mode; otherwise onLayoutChildren and scrollHorizontallyBy keep it
     * within 0 to count - 1.
     */
    private float current;
    /**
     * Decorated width of adapter position 0, used as every item's width when spacing them.
     */
    private int itemWidth;
    /**
     * Filled by layoutItems with the logical index each child was placed at, and cleared at the
     * start of every layout.
     */
    private final Map<View, Integer> logicalIndex = new HashMap<>();

    /**
     * @param itemSpace 相邻两项的间距（像素，负数时重叠）
     */
    public CarouselLayoutManager(Context context, int itemSpace) {
        this.itemSpace = itemSpace;
    }

    /** 是否无限循环 */
    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
        requestLayout();
    }

    /** 两边的项缩小到的最小倍数 */
    public void setMinScale(float minScale) {
        this.minScale = minScale;
        requestLayout();
    }

    public int getItemSpace() {
        return itemSpace;
    }

    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
        requestLayout();
    }

    /** 同时摆出的项数（居中一项加两边各 count / 2 项），不大于 0 时摆满宽度 */
    public void setMaxVisibleItemCount(int maxVisibleItemCount) {
        this.maxVisibleItemCount = maxVisibleItemCount;
        requestLayout();
    }

    /** 居中项的 adapter 位置 */
    public int getCurrentPosition() {
        int count = getItemCount();
        if (count == 0) {
            return 0;
        }
        int index = Math.round(current);
        // Infinite mode also wraps negative indexes, e.g. count 5 and current -1.4 round to -1,
        // which floorMod maps to 4.
        return infinite ? Math.floorMod(index, count) : Math.max(0, Math.min(count - 1, index));
    }

    /** 相邻两项中心的距离（像素） */
    protected float getInterval() {
        // The floor of 1 keeps the divisions in scrollHorizontallyBy, getOffsetToFlingTarget and
        // layoutItems finite when width plus space is zero or negative, such as before the first
        // layout.
        return Math.max(1, itemWidth + itemSpace);
    }

    /** Items past count / 2 of the visible ones keep the minimum scale. */
    protected float getScale(float distance) {
        // Integer division: the default -1 gives 0 and so an edge of 1, while 5 gives 2.
        float edge = Math.max(1, maxVisibleItemCount / 2);
        // Falls linearly from 1 at distance 0 to minScale at the edge, e.g. minScale 0.8 and edge
        // 2 give 0.9 at distance 1 and 0.8 at distance 3.
        return 1 - (1 - minScale) * Math.min(Math.abs(distance), edge) / edge;
    }

    /** Shrunken items move towards the centre, so they stack behind the nearer ones. */
    protected float getTranslation(float distance) {
        // With interval 100 and scale 0.9, the neighbour sits 90 px from the centre instead of
        // 100.
        return distance * getInterval() * getScale(distance);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        // An empty adapter leaves no children and no stale entries in logicalIndex.
        if (count == 0) {
            removeAndRecycleAllViews(recycler);
            logicalIndex.clear();
            return;
        }
        // Only position 0 is measured for the spacing, so items of other widths are spaced on the
        // same interval. The view goes back to scrap, where layoutItems can pick it up again.
        View first = recycler.getViewForPosition(0);
        addView(first);
        measureChildWithMargins(first, 0, 0);
        itemWidth = getDecoratedMeasuredWidth(first);
        detachAndScrapView(first, recycler);
        // Keeps current in range after the data set shrinks, e.g. current 7 with 4 items becomes
        // 3.
        if (!infinite) {
            current = Math.max(0, Math.min(count - 1, current));
        }
        layoutItems(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = getItemCount();
        if (count == 0 || dx == 0) {
            return 0;
        }
        float interval = getInterval();
        // Pixels become index units, e.g. with interval 100, dx 50 moves current by 0.5.
        float next = current + dx / interval;
        int consumed = dx;
        // At an end only the part that reaches it is consumed, e.g. current 0.5 and dx -80 clamp
        // next to 0 and return -50. This tells RecyclerView the edge was hit.
        if (!infinite && (next < 0 || next > count - 1)) {
            next = next < 0 ? 0 : count - 1;
            consumed = Math.round((next - current) * interval);
        }
        current = next;
        layoutItems(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // Only sets the target; the jump shows on the layout that requestLayout triggers.
        current = nearestIndex(position);
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Scrolls by pixels through scrollHorizontallyBy rather than a SmoothScroller, using the
        // offset computed at this moment.
        recyclerView.smoothScrollBy(getOffsetToPosition(position), 0);
    }

    /** 把 position 滚到中间要滚动的距离（无限循环时取最近的一份） */
    int getOffsetToPosition(int position) {
        return Math.round((nearestIndex(position) - current) * getInterval());
    }

    /** 把已摆出的 view 滚到中间要滚动的距离 */
    int getOffsetToView(View view) {
        Integer index = logicalIndex.get(view);
        // The stored logical index keeps an infinite carousel on the copy that is on screen. Views
        // not placed by the last layout fall back to their adapter position.
        return index == null ? getOffsetToPosition(getPosition(view)) : Math.round((index - current) * getInterval());
    }

    /** 把最近的一项摆正要滚动的距离 */
    int getOffsetToCenter() {
        // E.g. current 2.3 and interval 100 give -30, which settles back on index 2.
        return Math.round((Math.round(current) - current) * getInterval());
    }

    /** 惯性滑动 distance 像素后停在最近一项所要滚动的距离 */
    int getOffsetToFlingTarget(int distance) {
        // E.g. current 1.2, distance 250 and interval 100 give 3.7, which rounds to 4, so the
        // returned offset is 280.
        float target = Math.round(current + distance / getInterval());
        if (!infinite) {
            target = Math.max(0, Math.min(getItemCount() - 1, target));
        }
        return Math.round((target - current) * getInterval());
    }

    private int nearestIndex(int position) {
        int count = getItemCount();
        // Without wrapping, the position is its own logical index and is not clamped.
        if (!infinite || count == 0) {
            return position;
        }
        int base = Math.round(current);
        // diff is the forward distance, from 0 to count - 1. Past half the count, going backward
        // is shorter, e.g. count 5, current 7 and position 0 give diff 3, so -2 and index 5.
        int diff = Math.floorMod(position - base, count);
        return base + (diff > count / 2 ? diff - count : diff);
    }

    private void layoutItems(RecyclerView.Recycler recycler) {
        // Every child is detached and placed again; views that are not reused end up in the
        // recycle loop at the bottom.
        detachAndScrapAttachedViews(recycler);
        logicalIndex.clear();
        int count = getItemCount();
        int base = Math.round(current);
        // Items per side: half the maximum, or enough to cover the width plus one, e.g. width 1080
        // and interval 300 give 5.
        int half = maxVisibleItemCount > 0 ? maxVisibleItemCount / 2 : (int) Math.ceil(getWidth() / getInterval()) + 1;
        // Nearest first, so an adapter position shown twice (few items, infinite) keeps the nearer slot.
        List<Integer> indexes = new ArrayList<>();
        Set<Integer> positions = new HashSet<>();
        for (int i = 0; i <= half; i++) {
            for (int index : i == 0 ? new int[]{base} : new int[]{base - i, base + i}) {
                int position = infinite ? Math.floorMod(index, count) : index;
                // When not infinite, indexes outside the adapter range are skipped.
                if (position >= 0 && position < count && positions.add(position)) {
                    indexes.add(index);
                }
            }
        }
        // The farthest are added first and the centred item last, so it is drawn on top.
        for (int i = indexes.size() - 1; i >= 0; i--) {
            int index = indexes.get(i);
            View child = recycler.getViewForPosition(infinite ? Math.floorMod(index, count) : index);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            float distance = index - current;
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            // Centred in the padded area, then shifted by getTranslation. Each child's own width
            // is used here, while the spacing uses itemWidth.
            int left = Math.round(getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2f
                    + getTranslation(distance));
            int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
            layoutDecoratedWithMargins(child, left, top, left + width, top + height);
            // The scale is set on the view, not on its layout bounds, so the item shrinks around
            // its pivot and keeps its slot.
            float scale = getScale(distance);
            child.setScaleX(scale);
            child.setScaleY(scale);
            logicalIndex.put(child, index);
        }
        // A copy is iterated because recycleView takes each holder out of the scrap list.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }
}

package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Flexbox's FlexboxLayoutManager: lays the items out in rows from the left, wrapping
 * to a new row when the next item does not fit (FlexWrap.WRAP), each item centred in its row's
 * height (AlignItems.CENTER) or at its top; the rows scroll vertically.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    /**
     * flexDirection and justifyContent only feed their getters: rows always run left to right from
     * the start, whereas the library lays items out by both.
     */
    private int flexDirection = FlexDirection.ROW, flexWrap = FlexWrap.WRAP, alignItems, justifyContent = JustifyContent.FLEX_START;
    private int scroll, total;

    public FlexboxLayoutManager(Context context) {
    }

    public int getFlexDirection() {
        return flexDirection;
    }

    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public int getFlexWrap() {
        return flexWrap;
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public int getAlignItems() {
        return alignItems;
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    public int getJustifyContent() {
        return justifyContent;
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every item is bound and placed on each pass, and none is recycled off screen; the
        // library fills only the visible area.
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        List<View> line = new ArrayList<>();
        int x = 0, y = 0, lineHeight = 0;
        total = 0;
        scroll = Math.max(0, scroll);
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = outerWidth(view), h = outerHeight(view);
            if (flexWrap == FlexWrap.WRAP && !line.isEmpty() && x + w > width) {
                placeLine(line, y, lineHeight);
                y += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            line.add(view);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        placeLine(line, y, lineHeight);
        total = y + lineHeight;
        int max = Math.max(0, total - visibleHeight());
        if (scroll > max) {
            offsetChildrenVertical(scroll - max);
            scroll = max;
        }
    }

    /** Places one row at y (from the top of the content), scrolled by the current offset. */
    private void placeLine(List<View> line, int y, int lineHeight) {
        int left = getPaddingLeft();
        for (View view : line) {
            int w = outerWidth(view), h = outerHeight(view);
            // An alignItems value other than CENTER puts the item at the row's top here; the
            // library honours the other values.
            int top = getPaddingTop() + y - scroll + (alignItems == AlignItems.CENTER ? (lineHeight - h) / 2 : 0);
            layoutDecoratedWithMargins(view, left, top, left + w, top + h);
            left += w;
        }
        line.clear();
    }

    private int outerWidth(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
    }

    private int outerHeight(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
    }

    private int visibleHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int to = Math.max(0, Math.min(scroll + dy, total - visibleHeight()));
        int moved = to - scroll;
        offsetChildrenVertical(-moved);
        scroll = to;
        return moved;
    }
}

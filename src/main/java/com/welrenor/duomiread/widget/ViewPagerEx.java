/*
 * Gates ViewPager's touch handling and its one-argument page changes on two flags. Both flags
 * start on and are read at each call, so they can be switched at any time.
 */
package com.welrenor.duomiread.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager 扩展：可关闭手势翻页，可关闭切页时的平滑滚动
 */
public class ViewPagerEx extends ViewPager {
    private boolean pagingEnabled = true;
    private boolean smoothScrollEnabled = true;

    public ViewPagerEx(Context context) {
        super(context);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    public void setSmoothScrollEnabled(boolean enabled) {
        smoothScrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With paging off the pager neither intercepts nor handles touches, so swipes never move
        // it, while setCurrentItem still does.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, smoothScrollEnabled);
    }
}

package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served from
 * Maven Central): a container around one content view. Pulling down when the content is at its top
 * (past the header's height) refreshes; pulling up at its bottom loads more, once a load-more listener
 * is set. The content stays pulled open until finishRefresh/finishLoadMore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTrigger;
    private final int mTouchSlop;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMoreData;
    private boolean mDragging;
    private float mDownY;
    private float mOffset;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrigger = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = bar(context, "下拉刷新", Gravity.TOP);
        mFooter = bar(context, "上拉加载更多", Gravity.BOTTOM);
    }

    private TextView bar(Context context, String text, int gravity) {
        TextView bar = new TextView(context);
        bar.setText(text);
        bar.setGravity(Gravity.CENTER);
        bar.setVisibility(INVISIBLE);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTrigger, gravity));
        return bar;
    }

    /** The one view from the layout file. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) return child;
        }
        return null;
    }

    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) return false;
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mRefreshing || mLoading) break;
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mRefreshListener != null && !canScroll(content(), -1)) {
                    mDragging = true;
                } else if (dy < -mTouchSlop && mLoadMoreListener != null && !mNoMoreData && !canScroll(content(), 1)) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float offset = (ev.getY() - mDownY) / 2;
                if (mOffset >= 0 && offset < 0 || mOffset <= 0 && offset > 0) offset = 0;
                moveTo(Math.max(-2 * mTrigger, Math.min(2 * mTrigger, offset)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mOffset >= mTrigger) {
                    startRefresh();
                } else if (mOffset <= -mTrigger) {
                    startLoadMore();
                } else {
                    animateTo(0);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void moveTo(float offset) {
        mOffset = offset;
        View content = content();
        if (content != null) content.setTranslationY(offset);
        mHeader.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        mHeader.setTranslationY(offset - mTrigger);
        mFooter.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        mFooter.setTranslationY(offset + mTrigger);
        if (!mRefreshing && offset > 0) mHeader.setText(offset >= mTrigger ? "释放立即刷新" : "下拉刷新");
        if (!mLoading && !mNoMoreData && offset < 0) mFooter.setText(offset <= -mTrigger ? "释放立即加载" : "上拉加载更多");
    }

    private void animateTo(float offset) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(mOffset, offset).setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void startRefresh() {
        mRefreshing = true;
        mNoMoreData = false;
        mHeader.setText("正在刷新...");
        animateTo(mTrigger);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        mLoading = true;
        mFooter.setText("正在加载...");
        animateTo(-mTrigger);
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        return this;
    }

    /**
     * The header starts closing at once here, so its finished label shows only while it slides
     * shut; the library holds the finished header for a moment before closing it.
     */
    @Override
    public RefreshLayout finishRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            mHeader.setText("刷新完成");
            animateTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mLoading) {
            mLoading = false;
            animateTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        mNoMoreData = true;
        mFooter.setText("没有更多数据了");
        mLoading = false;
        animateTo(0);
        return this;
    }

    /**
     * The library opens the header with an animation and calls onRefresh afterwards, but here the
     * listener runs at once, before autoRefresh returns.
     */
    @Override
    public boolean autoRefresh() {
        if (mRefreshing || mLoading) return false;
        startRefresh();
        return true;
    }

    @Override
    public boolean isRefreshing() {
        return mRefreshing;
    }
}

/*
 * A banner that pages through image views with a ViewPager and moves one page forward every
 * loop_ms milliseconds. Endless paging comes from an adapter that reports a thousand pages per
 * item and starts in the middle, so page % size is always the item shown. One posted Runnable
 * drives the timer: startLoop schedules it, it reschedules itself, and touch, attach and detach
 * cancel or repost it. initializeData builds the pager and the indicator row, and setLoopData
 * fills them, calling initializeData itself when needed; startLoop must follow.
 */
package com.zennorex.appbase.view.banner.loopLayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.zennorex.appbase.view.banner.loopLayout.bean.BannerInfo;
import com.zennorex.appbase.view.banner.loopLayout.listener.OnBannerItemClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 循环轮播：setLoopData 之后 startLoop，每 loop_ms 毫秒翻到下一页，手指按住时暂停。
 * 用法：设置参数 → initializeData → setOnLoadImageViewListener → setLoopData → startLoop
 */
public class LoopLayout extends RelativeLayout {
    /** 每一轮的页数倍数，页码对数据个数取余即是第几个数据 */
    private static final int LOOP_ROUNDS = 1000;

    /**
     * Delay between automatic page turns, read each time the runnable is posted.
     */
    private int loop_ms = 4000;
    /**
     * Length of the page-change animation, read by the replaced Scroller at every scroll.
     */
    private int loop_duration = 800;
    private LoopStyle loop_style = LoopStyle.Empty;
    private IndicatorLocation indicatorLocation = IndicatorLocation.Right;
    /**
     * Read when initializeData sets the page transformer and when each page is created.
     */
    private boolean scaleAnimation = true;
    /**
     * Whether to show the indicator; the dots also stay hidden with fewer than two items.
     */
    private boolean indicatorFrameLayout = true;
    /**
     * True only after startLoop with more than one item; it gates the touch and attach handlers.
     */
    private boolean looping;

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private ArrayList<BannerInfo<Object>> bannerInfos = new ArrayList<>();
    private OnDefaultImageViewLoader imageViewLoader;
    private OnBannerItemClickListener onBannerItemClickListener;
    private OnBannersChangeListener onBannersChangeListener;

    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable stops rescheduling itself when there is no pager or fewer than two
            // items.
            if (viewPager != null && bannerInfos.size() > 1) {
                // Animated. A next page always exists because the adapter's range runs far past
                // the middle start.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                postDelayed(this, loop_ms);
            }
        }
    };

    /**
     * 当前显示的数据变化
     */
    public interface OnBannersChangeListener {
        void OnBannerChange(int element);
    }

    public LoopLayout(Context context) {
        super(context);
    }

    public LoopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLoop_ms() {
        return loop_ms;
    }

    /** 轮播间隔（毫秒） */
    public void setLoop_ms(int loop_ms) {
        this.loop_ms = loop_ms;
    }

    public int getLoop_duration() {
        return loop_duration;
    }

    /** 翻页动画时长（毫秒），initializeData 之前设置 */
    public void setLoop_duration(int loop_duration) {
        this.loop_duration = loop_duration;
    }

    public LoopStyle getLoop_style() {
        return loop_style;
    }

    /** 指示器样式 */
    public void setLoop_style(LoopStyle loop_style) {
        this.loop_style = loop_style;
    }

    public IndicatorLocation getIndicatorLocation() {
        return indicatorLocation;
    }

    /** 指示器位置，initializeData 之前设置 */
    public void setIndicatorLocation(IndicatorLocation indicatorLocation) {
        this.indicatorLocation = indicatorLocation;
    }

    /** 翻页时两边的页缩小 */
    public void setScaleAnimation(boolean scaleAnimation) {
        this.scaleAnimation = scaleAnimation;
    }

    /** 是否显示指示器 */
    public void setIndicatorFrameLayout(boolean indicatorFrameLayout) {
        this.indicatorFrameLayout = indicatorFrameLayout;
        if (indicatorLayout != null) {
            indicatorLayout.setVisibility(indicatorFrameLayout && bannerInfos.size() > 1 ? VISIBLE : GONE);
        }
    }

    public void setOnLoadImageViewListener(OnDefaultImageViewLoader imageViewLoader) {
        this.imageViewLoader = imageViewLoader;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    public void setOnBannersChangeListener(OnBannersChangeListener onBannersChangeListener) {
        this.onBannersChangeListener = onBannersChangeListener;
    }

    /**
     * 建立翻页控件和指示器
     */
    public void initializeData(Context context) {
        // Drops any previous pager and indicator, so a second call starts fresh and the data must
        // be set again.
        removeAllViews();
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        try {
            // ViewPager has no setter for its page animation's duration.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            // Every scroll, including the settle after a drag, uses loop_duration, whatever
            // duration ViewPager asks for.
            field.set(viewPager, new Scroller(context, new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, loop_duration);
                }
            });
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // keeps ViewPager's own duration
        }
        if (scaleAnimation) {
            viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // The centred page keeps full size and its neighbours shrink to 0.9, e.g. 0.95
                    // halfway between.
                    float scale = 1 - 0.1f * Math.min(1, Math.abs(position));
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (bannerInfos.isEmpty()) {
                    return;
                }
                // Maps the virtual page back to its item, e.g. page 1501 with three items is item
                // 1.
                int element = position % bannerInfos.size();
                selectIndicator(element);
                if (onBannersChangeListener != null) {
                    onBannersChangeListener.OnBannerChange(element);
                }
            }
        });
        indicatorLayout = new LinearLayout(context);
        // The indicator row sits 10 dp in from the bottom edge and the side.
        int margin = dp(10);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(indicatorLocation == IndicatorLocation.Right ? ALIGN_PARENT_RIGHT : CENTER_HORIZONTAL);
        params.setMargins(margin, margin, margin, margin);
        addView(indicatorLayout, params);
    }

    /**
     * 设置数据，从第一个开始显示
     */
    public void setLoopData(ArrayList<BannerInfo<Object>> list) {
        // Cancels any pending page turn before the data changes.
        removeCallbacks(loopRunnable);
        if (viewPager == null) {
            initializeData(getContext());
        }
        // The caller's list is kept as is, not copied.
        bannerInfos = list == null ? new ArrayList<BannerInfo<Object>>() : list;
        viewPager.setAdapter(new LoopAdapter());
        if (bannerInfos.size() > 1) {
            // Starts halfway through the virtual range on a multiple of the size, so item 0 shows
            // and about 500 rounds remain either way, e.g. three items give 3000 pages and start
            // at 1500. A single item stays on page 0.
            viewPager.setCurrentItem(bannerInfos.size() * (LOOP_ROUNDS / 2), false);
        }
        indicatorLayout.removeAllViews();
        for (int i = 0; i < bannerInfos.size(); i++) {
            // One 6 dp dot per item with 3 dp on each side; selectIndicator gives them their look.
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.setMargins(dp(3), 0, dp(3), 0);
            indicatorLayout.addView(dot, params);
        }
        // Reapplies visibility now that the item count is known.
        setIndicatorFrameLayout(indicatorFrameLayout);
        selectIndicator(0);
    }

    /**
     * 开始轮播（重复调用只保留一个计时）
     */
    public void startLoop() {
        removeCallbacks(loopRunnable);
        // A single item or none never loops.
        looping = bannerInfos.size() > 1;
        if (looping) {
            postDelayed(loopRunnable, loop_ms);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (looping) {
            // A finger down cancels the pending turn, and lifting or cancelling restarts the full
            // delay, so the page never turns under the finger.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                removeCallbacks(loopRunnable);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(loopRunnable);
                postDelayed(loopRunnable, loop_ms);
            }
        }
        // The event still reaches the pager, so manual swiping works while the timer is paused.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching resumes the timer that onDetachedFromWindow cancelled, since looping stays
        // true.
        if (looping) {
            removeCallbacks(loopRunnable);
            postDelayed(loopRunnable, loop_ms);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here keeps the runnable from running while the view is detached.
        removeCallbacks(loopRunnable);
        super.onDetachedFromWindow();
    }

    private void selectIndicator(int element) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            // Every call builds a new drawable for each dot, so calling it again simply repaints
            // them all.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // LoopStyle.Empty: the selected dot is filled, the others are rings.
            dot.setColor(i == element ? Color.WHITE : Color.TRANSPARENT);
            dot.setStroke(dp(1), Color.WHITE);
            indicatorLayout.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int dp) {
        // Rounds dp times density to the nearest pixel, e.g. 6 dp at density 2.75 gives 17.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Depth-first search for the first ImageView inside a page; returns null when there is none.
     */
    private static ImageView findImageView(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView imageView = findImageView(((ViewGroup) view).getChildAt(i));
                if (imageView != null) {
                    return imageView;
                }
            }
        }
        return null;
    }

    private class LoopAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A single item gets one page and no wrapping. Zero items mean zero pages, so
            // instantiateItem never divides by zero.
            return bannerInfos.size() > 1 ? bannerInfos.size() * LOOP_ROUNDS : bannerInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The click listener captures element, so a click reports the item, not the virtual
            // page.
            final int element = position % bannerInfos.size();
            View page;
            if (imageViewLoader != null) {
                // The loader builds the page, then fills the first ImageView inside it with the
                // item's data; without a loader the page is an empty ImageView.
                page = imageViewLoader.createImageView(getContext(), scaleAnimation);
                imageViewLoader.onLoadImageView(findImageView(page), bannerInfos.get(element).data);
            } else {
                page = new ImageView(getContext());
            }
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerItemClickListener != null) {
                        // The listener receives the item index together with the whole list.
                        onBannerItemClickListener.onBannerClick(element, bannerInfos);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A page is created for each position and removed when ViewPager drops it; nothing is
            // reused.
            container.removeView((View) object);
        }
    }
}

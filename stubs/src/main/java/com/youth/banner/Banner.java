package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for youth Banner 1.4: an endless image pager. Pages come from the ImageLoaderInterface,
 * it turns every delayTime ms while shown (not while dragged), taps reach the OnBannerListener,
 * and a row of dots marks the page (style 0: none; gravity 5 left, 6 centre, 7 right).
 */
public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout dots;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> images = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private ImageLoaderInterface loader;
    private OnBannerListener listener;
    private int style = 1, gravity = 6, delay = 2000;
    private boolean autoPlay = true, started;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1 && autoPlay) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                handler.postDelayed(this, delay);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                handler.removeCallbacks(turn);
                if (state == ViewPager.SCROLL_STATE_IDLE && started) handler.postDelayed(turn, delay);
            }
        });
    }

    public Banner setBannerStyle(int bannerStyle) {
        style = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        loader = imageLoader;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            pager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            Log.e("Banner", "no page animation " + transformer, e);
        }
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        delay = delayTime;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        autoPlay = isAutoPlay;
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        gravity = type;
        return this;
    }

    public Banner setBannerTitles(List<String> bannerTitles) {
        titles.clear();
        titles.addAll(bannerTitles);
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        images.addAll(imageUrls);
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener l) {
        listener = l;
        return this;
    }

    /** Builds the pages from the images given so far and starts turning them. */
    public Banner start() {
        final int n = images.size();
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // a long run of pages in both directions makes the loop endless
                return n > 1 ? n * 1000 : n;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, int position) {
                final int real = position % n;
                View page = loader.createImageView(getContext());
                if (page instanceof ImageView) ((ImageView) page).setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Titles only become each page's content description in this stub, whereas the
                // library shows them as text under the banner styles that carry a title.
                if (real < titles.size()) page.setContentDescription(titles.get(real));
                loader.displayImage(getContext(), images.get(real), page);
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.OnBannerClick(real);
                    }
                });
                container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(n > 1 ? n * 500 : 0, false);
        dots.removeAllViews();
        float dp = getResources().getDisplayMetrics().density;
        // Every non-zero style gets the same row of dots here, unlike the library, which shows a
        // page number instead of dots for its number styles.
        for (int i = 0; style != 0 && n > 1 && i < n; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (8 * dp), (int) (8 * dp));
            lp.setMargins((int) (3 * dp), 0, (int) (3 * dp), 0);
            dots.addView(dot, lp);
        }
        LayoutParams lp = (LayoutParams) dots.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | (gravity == 5 ? Gravity.LEFT : gravity == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        lp.setMargins((int) (10 * dp), 0, (int) (10 * dp), (int) (8 * dp));
        dots.setLayoutParams(lp);
        markDot(pager.getCurrentItem());
        started = true;
        handler.removeCallbacks(turn);
        if (isAttachedToWindow()) handler.postDelayed(turn, delay);
        return this;
    }

    private void markDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position % dots.getChildCount() ? 0xFFFFFFFF : 0x88FFFFFF);
            dots.getChildAt(i).setBackground(d);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(turn);
        if (started) handler.postDelayed(turn, delay);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}

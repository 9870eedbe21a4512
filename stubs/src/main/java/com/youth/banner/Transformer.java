package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

// Stand-in for youth Banner 1.4 Transformer: the page animations a Banner can take.
public class Transformer {
    /** Pages slide side by side, unchanged. */
    public static Class<? extends ViewPager.PageTransformer> Default = Slide.class;

    public static class Slide implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
        }
    }
}

/*
 * The same carousel, but items keep their full spacing instead of pulling inward. Scale falls from
 * 1 to minScale over one interval, e.g. 0.9 at distance 0.5 with minScale 0.8.
 */
package com.zennorex.appbase.snap;

import android.content.Context;

/**
 * 缩放布局：各项并排、间距固定，离中间一项远的缩小到 minScale。
 */
public class ScaleLayoutManager extends CarouselLayoutManager {

    public ScaleLayoutManager(Context context, int itemSpace) {
        super(context, itemSpace);
    }

    @Override
    protected float getTranslation(float distance) {
        return distance * getInterval();
    }

    @Override
    protected float getScale(float distance) {
        return 1 - (1 - minScale) * Math.min(Math.abs(distance), 1);
    }
}

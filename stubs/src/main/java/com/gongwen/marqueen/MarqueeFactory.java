package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the marquee library's MarqueeFactory: turns each data item into the view a
 * MarqueeView flips through; new data refreshes the MarqueeView it serves.
 */
public abstract class MarqueeFactory<T extends View, E> {
    protected Context mContext;
    final List<E> data = new ArrayList<>();
    final List<T> views = new ArrayList<>();
    MarqueeView<T, E> marqueeView;

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    public abstract T generateMarqueeItemView(E data);

    public void setData(List<E> datas) {
        data.clear();
        views.clear();
        if (datas != null) {
            for (E item : datas) {
                data.add(item);
                views.add(generateMarqueeItemView(item));
            }
        }
        if (marqueeView != null) marqueeView.refresh();
    }
}

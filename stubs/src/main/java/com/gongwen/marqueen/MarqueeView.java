package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * Stand-in for the marquee library's MarqueeView: a ViewFlipper that rolls its factory's item
 * views upwards, one every 3 s once startFlipping() is called; taps reach the OnItemClickListener.
 */
public class MarqueeView<T extends View, E> extends ViewFlipper {
    private MarqueeFactory<T, E> factory;
    private OnItemClickListener<T, E> listener;

    public interface OnItemClickListener<T, E> {
        void onItemClick(T view, E data, int position);
    }

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(500);
        return a;
    }

    public void setMarqueeFactory(MarqueeFactory<T, E> marqueeFactory) {
        if (factory != null) factory.marqueeView = null;
        factory = marqueeFactory;
        if (factory != null) factory.marqueeView = this;
        refresh();
    }

    public void setOnItemClickListener(OnItemClickListener<T, E> onItemClickListener) {
        listener = onItemClickListener;
    }

    /** Shows the factory's current item views. */
    void refresh() {
        removeAllViews();
        if (factory == null) return;
        for (int i = 0; i < factory.views.size(); i++) {
            final T view = factory.views.get(i);
            final E item = factory.data.get(i);
            final int position = i;
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(view, item, position);
                }
            });
            addView(view);
        }
    }
}

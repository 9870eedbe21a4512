/*
 * A ListView that forwards onScroll to the caller's listener only after the user has touched it,
 * and mutes scrolling caused by setSelection. setOnScrollListener keeps the caller's listener and
 * puts a wrapper on the superclass. onTouchEvent raises the touch flag on down, move and up.
 * setSelection lowers that flag before jumping. Scroll-state changes are forwarded whatever the
 * flag says.
 */
package com.welrenor.duomiread.mvp.discovery;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class ItemListView extends ListView {
    public ItemListView(Context context) {
        super(context);
    }

    public ItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ItemListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private OnScrollListener listener;
    /**
     * Raised by any down, move or up event and lowered only by setSelection. After one touch,
     * every later onScroll passes through until the next setSelection.
     */
    private boolean touch = false;

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        listener = l;
        // The wrapper reads the field at call time, so passing null still installs a wrapper, and
        // that wrapper then forwards nothing.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (listener != null) {
                    listener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //如果是自动滚动则不监听
                if (touch) {
                    if (listener != null) {
                        listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                }

            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Other actions, such as cancel, leave the flag as it was.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch = true;
                break;
            case MotionEvent.ACTION_UP:
                touch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                touch = true;
                break;

        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setSelection(int position) {
        // Lowered before the jump, so the onScroll calls that follow a programmatic selection are
        // held back until the user touches again.
        touch = false;
        super.setSelection(position);
    }
}

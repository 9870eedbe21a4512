/*
 * Shows the time left until a stop time as hours, minutes and seconds in three cells joined by
 * colons. setStopTime redraws at once and schedules the tick Runnable. The tick redraws and
 * reposts itself each second while time remains. Detaching from the window removes any pending
 * tick.
 */
package com.welrenor.duomiread.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * 限时免费倒计时：时、分、秒三格，每秒刷新，到截止时间停在 00:00:00
 */
public class CountDownView extends LinearLayout {
    private final TextView[] cells = new TextView[3];
    private long stopTime;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showLeft();
        }
    };

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Builds cell, colon, cell, colon, cell: a colon goes before every cell except the first.
        for (int i = 0; i < cells.length; i++) {
            if (i > 0) {
                TextView colon = new TextView(context);
                colon.setText(":");
                addView(colon);
            }
            cells[i] = new TextView(context);
            cells[i].setTextColor(Color.WHITE);
            cells[i].setBackgroundColor(Color.parseColor("#FF7F4C"));
            cells[i].setText("00");
            addView(cells[i]);
        }
    }

    /**
     * @param stopTime 截止时刻（毫秒时间戳）
     */
    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
        showLeft();
    }

    public void setTextViewPadding(int left, int top, int right, int bottom) {
        for (TextView cell : cells) cell.setPadding(left, top, right, bottom);
    }

    /**
     * Does nothing until the view has margin-type layout params, for example before it is added to
     * a parent.
     */
    public void setLinearLayoutMargin(int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof MarginLayoutParams) {
            ((MarginLayoutParams) params).setMargins(left, top, right, bottom);
            setLayoutParams(params);
        }
    }

    private void showLeft() {
        // Removing the pending tick first keeps at most one queued when setStopTime is called
        // while a tick is waiting.
        removeCallbacks(tick);
        // A past stop time counts as 0, and the division drops milliseconds: 3725400 ms left gives
        // 3725 s, shown as 01:02:05.
        long left = Math.max(0, stopTime - System.currentTimeMillis()) / 1000;
        // Hours are not wrapped, so 100 hours show as three digits.
        cells[0].setText(String.format(Locale.US, "%02d", left / 3600));
        cells[1].setText(String.format(Locale.US, "%02d", left / 60 % 60));
        cells[2].setText(String.format(Locale.US, "%02d", left % 60));
        // At 0 nothing is posted, so the display stays at 00:00:00.
        if (left > 0) postDelayed(tick, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}

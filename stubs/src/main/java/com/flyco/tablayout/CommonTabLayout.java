package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * Stand-in for FlycoTabLayout 2.x CommonTabLayout: a row of equal tabs (icon over title, or the
 * title alone with an underline) built from CustomTabEntity; a tap selects the tab and tells the
 * OnTabSelectListener.
 */
public class CommonTabLayout extends LinearLayout {
    private static final int SELECTED = 0xFFFF6A3D, UNSELECTED = 0xFF666666;
    private final ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private final Paint indicator = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTabSelectListener listener;
    private int current;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        // The attributes go only to LinearLayout; the tl_ styling attributes are not read, so
        // colors, text sizes and the underline are fixed, unlike FlycoTabLayout, which styles the
        // tabs from them.
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicator.setColor(SELECTED);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        // An empty list just clears the tabs here, while FlycoTabLayout throws
        // IllegalStateException for a null or empty list.
        tabs.clear();
        tabs.addAll(tabEntitys);
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            if (tabs.get(i).getTabSelectedIcon() != 0 || tabs.get(i).getTabUnselectedIcon() != 0) {
                tab.addView(new ImageView(getContext()), new LayoutParams(dp(24), dp(24)));
            }
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setText(tabs.get(i).getTabTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, tab.getChildCount() > 0 ? 11 : 14);
            tab.addView(title);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == current) {
                        if (listener != null) listener.onTabReselect(position);
                    } else {
                        setCurrentTab(position);
                        if (listener != null) listener.onTabSelect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        setCurrentTab(current);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return current;
    }

    /** Selects a tab without telling the listener. */
    public void setCurrentTab(int currentTab) {
        current = tabs.isEmpty() ? currentTab : Math.max(0, Math.min(currentTab, tabs.size() - 1));
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            boolean selected = i == current;
            tab.setSelected(selected);
            View first = tab.getChildAt(0);
            if (first instanceof ImageView) {
                int icon = selected ? tabs.get(i).getTabSelectedIcon() : tabs.get(i).getTabUnselectedIcon();
                if (icon != 0) ((ImageView) first).setImageResource(icon); else ((ImageView) first).setImageDrawable(null);
            }
            ((TextView) tab.getChildAt(tab.getChildCount() - 1)).setTextColor(selected ? SELECTED : UNSELECTED);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(current);
        // tabs with icons show their state by the icon; title-only tabs get an underline
        if (tab instanceof LinearLayout && !(((LinearLayout) tab).getChildAt(0) instanceof ImageView)) {
            float w = tab.getWidth() / 4f;
            canvas.drawRect(tab.getLeft() + w, getHeight() - dp(2), tab.getRight() - w, getHeight(), indicator);
        }
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}

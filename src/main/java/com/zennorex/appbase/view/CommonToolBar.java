/*
 * A title bar that inflates its own layout. It offers setters for the back button, the title and a
 * right-hand "more" action, shown as text, an icon or both. The constructor looks up the four
 * child views once, and every other method reads or writes them directly. The text and the icon of
 * the "more" action each become visible when first set, and nothing here hides them again; one
 * listener and one colour serve both.
 */
package com.zennorex.appbase.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorex.appbase.R;

/**
 * 通用标题栏：左边返回，中间标题，右边“更多”（文字或图标）
 */
public class CommonToolBar extends RelativeLayout {
    private TextView backTv;
    private TextView titleTv;
    private TextView moreTv;
    private ImageView moreIv;

    public CommonToolBar(Context context) {
        // Each constructor chains to the three-argument one, so inflation happens once whichever
        // is used.
        this(context, null);
    }

    public CommonToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true adds the inflated views as children of this layout, so findViewById
        // below finds them.
        LayoutInflater.from(context).inflate(R.layout.common_toolbar, this, true);
        backTv = findViewById(R.id.toolbarBackTv);
        titleTv = findViewById(R.id.toolbarTitleTv);
        moreTv = findViewById(R.id.toolbarMoreTv);
        moreIv = findViewById(R.id.toolbarMoreIv);
    }

    public String getTitleContent() {
        return titleTv.getText().toString();
    }

    /** 标题 */
    public void setTitleContent(String title) {
        titleTv.setText(title);
    }

    public void setTitleColor(@ColorInt int color) {
        titleTv.setTextColor(color);
    }

    public String getMoreTitleContent() {
        return moreTv.getText().toString();
    }

    /** 右边的文字按钮 */
    public void setMoreTitleContent(String content) {
        moreTv.setText(content);
        moreTv.setVisibility(VISIBLE);
    }

    public int getMoreColor() {
        return moreTv.getCurrentTextColor();
    }

    /** 右边文字（和图标）的颜色 */
    public void setMoreColor(@ColorInt int color) {
        moreTv.setTextColor(color);
        // A colour filter tints the icon with the same colour as the text.
        moreIv.setColorFilter(color);
    }

    /** 右边的图标按钮 */
    public void setMoreResource(@DrawableRes int resId) {
        moreIv.setImageResource(resId);
        moreIv.setVisibility(VISIBLE);
    }

    /** 同 setMoreResource */
    public void setMoreImage(@DrawableRes int resId) {
        setMoreResource(resId);
    }

    /** 返回按钮的颜色 */
    public void setBtnBackColor(@ColorInt int color) {
        backTv.setTextColor(color);
    }

    public void addOnBackListener(View.OnClickListener listener) {
        backTv.setOnClickListener(listener);
    }

    /** 右边按钮（文字或图标）的点击 */
    public void addOnMoreListener(View.OnClickListener listener) {
        moreTv.setOnClickListener(listener);
        moreIv.setOnClickListener(listener);
    }

    /** 状态栏文字、图标用深色（浅色标题栏） */
    public void setStatusBarFontDark(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // OR keeps the existing flags; below M nothing changes.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}

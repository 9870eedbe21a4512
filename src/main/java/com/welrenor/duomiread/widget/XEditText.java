/*
 * An AppCompatEditText whose getTextEx gives the text with spaces stripped, while setTextEx sets
 * the text unchanged.
 */
package com.welrenor.duomiread.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 输入框（手机号等）：内容可带空格分隔，getTextEx 取去掉空格后的内容
 */
public class XEditText extends AppCompatEditText {

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 去掉空格后的内容
     */
    public String getTextEx() {
        // Only the plain space is removed, e.g. "12 34 5" gives "12345"; null text gives "".
        return getText() == null ? "" : getText().toString().replace(" ", "");
    }

    public void setTextEx(String text) {
        setText(text);
    }
}

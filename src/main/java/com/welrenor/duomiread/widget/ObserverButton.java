/*
 * A button that stays enabled only while every observed text field is non-empty. observer attaches
 * one shared TextWatcher to each field and checks at once. Every later text change reruns check
 * over the most recent array.
 */
package com.welrenor.duomiread.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 按钮：观察的输入框都有内容时才可点
 */
public class ObserverButton extends AppCompatButton {

    /**
     * Empty until observer is called; check over no fields enables the button.
     */
    private TextView[] observed = new TextView[0];

    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            check();
        }
    };

    public ObserverButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void observer(EditText... editTexts) {
        // The cast selects the TextView[] overload; without it the call would resolve back to this
        // varargs method.
        observer((TextView[]) editTexts);
    }

    /**
     * 以数组传入要观察的输入框
     */
    public void observer(TextView[] editTexts) {
        // Replaces the observed array, but watchers added by an earlier call stay on their fields.
        observed = editTexts;
        for (TextView editText : editTexts) {
            editText.addTextChangedListener(watcher);
        }
        check();
    }

    /**
     * Sets the state directly; the next text change in an observed field overrides it.
     */
    public void initBtn(boolean enabled) {
        setEnabled(enabled);
    }

    private void check() {
        boolean filled = true;
        for (TextView editText : observed) {
            filled &= !TextUtils.isEmpty(editText.getText());
        }
        setEnabled(filled);
    }
}

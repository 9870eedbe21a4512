/*
 * Callback pair that an implementer uses to show the selection slider and later hide it.
 */
package com.welrenor.duomiread.widget.page.slider;

import com.welrenor.duomiread.widget.page.TxtChar;

/**
 * 选字滑块：选中文字后显示（txtChar 为选中的第一个字），取消选择或拖动滑块时释放。
 */
public interface ISliderListener {

    void onShowSlider(TxtChar txtChar);

    void onReleaseSlider();
}

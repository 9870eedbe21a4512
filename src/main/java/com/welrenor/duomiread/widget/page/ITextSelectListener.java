package com.welrenor.duomiread.widget.page;

/**
 * 长按选字的回调
 */
public interface ITextSelectListener {

    /** 选择完成（松手） */
    void onTextSelected(String selectText);

    /** 拖动选择范围时，首尾两个字 */
    void onTextChanging(TxtChar firstSelectedChar, TxtChar lastSelectedChar);

    /** 拖动选择范围时，选中的文字 */
    void onTextChanging(String selectText);
}

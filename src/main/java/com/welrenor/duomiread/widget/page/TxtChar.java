/*
 * Records one character and its pixel bounding box in public fields, which the constructor sets
 * and any code can overwrite later.
 */
package com.welrenor.duomiread.widget.page;

/**
 * 当前页上的一个字及其位置（px，相对 PageView）。
 */
public class TxtChar {

    public char chardata;
    public int Left;
    public int Top;
    public int Right;
    public int Bottom;

    public TxtChar(char chardata, int left, int top, int right, int bottom) {
        this.chardata = chardata;
        Left = left;
        Top = top;
        Right = right;
        Bottom = bottom;
    }
}

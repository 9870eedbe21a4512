package com.google.android.flexbox;

// Stand-in for Flexbox's FlexWrap constants, as FlexboxLayoutManager takes them.
public interface FlexWrap {
    /** Items that do not fit start a new line. */
    int WRAP = 1;
}

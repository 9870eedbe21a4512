package com.google.android.flexbox;

// Stand-in for Flexbox's FlexDirection constants, as FlexboxLayoutManager takes them.
public interface FlexDirection {
    /** Items run in rows, left to right. */
    int ROW = 0;
}

package com.google.android.flexbox;

// Stand-in for Flexbox's JustifyContent constants, as FlexboxLayoutManager takes them.
public interface JustifyContent {
    /** Lines are packed from the start. */
    int FLEX_START = 0;
}

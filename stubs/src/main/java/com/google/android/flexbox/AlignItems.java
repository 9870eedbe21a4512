package com.google.android.flexbox;

// Stand-in for Flexbox's AlignItems constants, as FlexboxLayoutManager takes them.
public interface AlignItems {
    /** Items are centred in the height of their line. */
    int CENTER = 2;
}

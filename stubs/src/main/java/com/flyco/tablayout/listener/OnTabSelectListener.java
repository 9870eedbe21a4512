package com.flyco.tablayout.listener;

// Stand-in for FlycoTabLayout 2.x OnTabSelectListener: told when the user taps a tab.
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}

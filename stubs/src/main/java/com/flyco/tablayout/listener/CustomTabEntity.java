package com.flyco.tablayout.listener;

// Stand-in for FlycoTabLayout 2.x CustomTabEntity: one tab of a CommonTabLayout.
public interface CustomTabEntity {
    String getTabTitle();

    /** 0 = no icon. */
    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}

package com.sxzx.swideback;

/**
 * Stand-in for the swipe-back library's SwipeBackActivityBase (com.sxzx.swideback, published nowhere):
 * an activity that can be closed by swiping from its left edge.
 */
public interface SwipeBackActivityBase {
    void setSwipeBackEnable(boolean enable);
}

/*
 * Right, the only value, makes LoopLayout align its indicator dots to the bottom-right corner.
 */
package com.zennorex.appbase.view.banner.loopLayout;

/**
 * 轮播指示器的位置（底部）。
 */
public enum IndicatorLocation {
    Right
}

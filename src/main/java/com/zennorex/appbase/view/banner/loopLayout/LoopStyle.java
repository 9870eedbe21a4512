/*
 * Declares the carousel indicator styles; Empty is the only value.
 */
package com.zennorex.appbase.view.banner.loopLayout;

/**
 * 轮播指示器的样式。Empty：未选中的圆点空心，选中的实心。
 */
public enum LoopStyle {
    Empty
}

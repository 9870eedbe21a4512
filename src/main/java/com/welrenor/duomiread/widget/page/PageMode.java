package com.welrenor.duomiread.widget.page;

/**
 * 翻页方式
 */
public enum PageMode {
    /** 仿真：上面一页随手指掀开 */
    SIMULATION,
    /** 滑动：两页一起平移 */
    SLIDE
}

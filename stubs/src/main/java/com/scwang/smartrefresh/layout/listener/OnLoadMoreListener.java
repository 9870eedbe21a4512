package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Stand-in for SmartRefreshLayout 1.1.x's OnLoadMoreListener (not served from Maven Central). */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}

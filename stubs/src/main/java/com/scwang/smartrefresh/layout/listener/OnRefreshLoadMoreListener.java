package com.scwang.smartrefresh.layout.listener;

/** Stand-in for SmartRefreshLayout 1.1.x's OnRefreshLoadMoreListener (not served from Maven Central). */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}

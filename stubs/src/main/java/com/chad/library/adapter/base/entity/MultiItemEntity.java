package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (not served from Maven Central):
 * an item that tells BaseMultiItemQuickAdapter which of its layouts to use.
 */
public interface MultiItemEntity {
    int getItemType();
}

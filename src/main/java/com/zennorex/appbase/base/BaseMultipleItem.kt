/*
 * List item whose layout type can change after creation: type reads and writes the same value that
 * getItemType returns.
 */
package com.zennorex.appbase.base

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 多布局列表的条目：itemType 选布局，spanSize 是在网格中占的列数
 */
open class BaseMultipleItem(private var itemType: Int, var spanSize: Int) : MultiItemEntity {

    override fun getItemType(): Int = itemType

    /** 改布局类型 */
    var type: Int
        get() = itemType
        set(value) { itemType = value }
}

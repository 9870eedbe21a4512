/*
 * Single callback that delivers the discover-page cards as a mutable, non-null list.
 */
package com.welrenor.duomiread.mvp.discovery_new.remote

import com.welrenor.duomiread.mvp.discovery_new.model.ActiveModel

/**
 * 发现页内容的回调；失败时是一个元素的列表，其 code 不为 0
 */
interface ActiveApiListener {

    fun onActiveContent(models: MutableList<ActiveModel>)
}

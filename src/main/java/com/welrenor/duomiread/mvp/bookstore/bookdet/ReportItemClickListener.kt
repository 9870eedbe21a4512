/*
 * Handles a tap on a report reason. The position goes into a shared IntRef that the submit
 * listener reads later.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welrenor.duomiread.widget.ObserverButton
import kotlin.jvm.internal.Ref

/**
 * 举报弹窗：选中一个原因，记下位置，提交按钮可点
 */
class ReportItemClickListener(private val adapter: ReportAdapter, private val etText: ObserverButton,
                              private val reportPosition: Ref.IntRef) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Written first, so the position is already set by the time the submit button becomes
        // clickable.
        reportPosition.element = position
        this.adapter.setCheckId(position)
        etText.isEnabled = true
    }
}

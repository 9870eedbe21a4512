/*
 * Submits a report by starting the feedback report page with the book's id, title and report type,
 * then closes the dialog.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import com.welrenor.duomiread.mvp.mine.help.FeedbackReportActivity
import kotlin.jvm.internal.Ref

/**
 * 举报弹窗：提交，带上书和举报类型（原因位置 + 1）去举报页
 */
class ReportSubmitClickListener(private val control: BookDetailPresenterControl, private val reportPosition: Ref.IntRef,
                                private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = control.activity
        // The type is the shared position plus one, so the first reason (position 0) sends "1". A
        // null book sends a null id and name.
        activity.startActivity(Intent(activity, FeedbackReportActivity::class.java)
                .putExtra("bookId", activity.mCollBookBean?._id)
                .putExtra("bookName", activity.mCollBookBean?.title)
                .putExtra("ReportType", (reportPosition.element + 1).toString()))
        dialog.dismiss()
    }
}

/*
 * Closes the report dialog it was given and does nothing else.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.app.AlertDialog
import android.view.View

/**
 * 举报弹窗：取消
 */
class ReportCancelClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}

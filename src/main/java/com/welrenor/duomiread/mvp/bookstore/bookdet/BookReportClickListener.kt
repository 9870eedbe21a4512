/*
 * Forwards a click to the presenter control so that it shows the report dialog.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.view.View

/**
 * 举报按钮：弹出举报原因
 */
class BookReportClickListener(private val control: BookDetailPresenterControl) : View.OnClickListener {
    override fun onClick(v: View?) {
        control.showReportDialog()
    }
}

package com.welrenor.duomiread.mvp.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import com.welrenor.duomiread.R
import kotlinx.android.synthetic.main.download_dialog.*

/**
 * Download prompt for a book that is not fully bought: listener gets 0 for caching the readable
 * chapters and 1 for buying the whole book, then the dialog closes. The close icon runs neither.
 */
class DownloadDialog(private val activity: Activity, listener: (Int) -> Unit) : AlertDialog(activity, R.style.dialog) {
    private var listener: ((Int) -> Unit)? = listener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.download_dialog)
        closeIv.setOnClickListener { dismiss() }
        downloadTv.setOnClickListener {
            listener?.invoke(0)
            dismiss()
        }
        buyTv.setOnClickListener {
            listener?.invoke(1)
            dismiss()
        }
    }
}

package com.welrenor.duomiread.mvp.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import com.welrenor.duomiread.R

/**
 * Two-choice prompt: listener runs on the obtain button and refuseListener on the refuse button. Each
 * runs before dismiss, and the close icon runs neither.
 */
class PerfectTipDialog(private val activity: Activity, listener: () -> Unit, refuseListener: () -> Unit) : AlertDialog(activity, R.style.bottom_dialog) {
    private var listener: (() -> Unit)? = listener
    private var refuseListener: (() -> Unit)? = refuseListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.perfect_tip_dialog)
        initData()
    }

    fun initData() {
        findViewById<ImageView>(R.id.closeIv)!!.setOnClickListener { dismiss() }
        findViewById<Button>(R.id.btn_perfect_obtain)!!.setOnClickListener {
            listener?.invoke()
            dismiss()
        }
        findViewById<Button>(R.id.btn_refuse)!!.setOnClickListener {
            refuseListener?.invoke()
            dismiss()
        }
    }
}

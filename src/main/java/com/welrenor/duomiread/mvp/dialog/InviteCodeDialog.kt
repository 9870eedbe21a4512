/*
 * Asks the user to confirm with bookName shown in the tip text. btn_know invokes the caller's
 * listener and then dismisses, whereas closeIv only dismisses.
 */
package com.welrenor.duomiread.mvp.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.welrenor.duomiread.R

class InviteCodeDialog(private val activity: Activity, private val bookName: String, listener: () -> Unit) : AlertDialog(activity, R.style.bottom_dialog) {
    private var listener: (() -> Unit)? = listener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_invite_code)
        val tvTip: TextView = findViewById<TextView>(R.id.tv_tip)!!
        // Set in onCreate, after setContentView, because tv_tip does not exist before the layout
        // is inflated.
        tvTip.text = bookName
        initData()
    }

    private fun initData() {
        findViewById<Button>(R.id.btn_know)!!.setOnClickListener {
            listener?.invoke()
            dismiss()
        }
        findViewById<ImageView>(R.id.closeIv)!!.setOnClickListener { dismiss() }
    }
}

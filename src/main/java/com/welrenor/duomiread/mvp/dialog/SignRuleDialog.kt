/*
 * Shows a fixed rules layout in a bottom-styled dialog; the close icon is the only control wired
 * here and it dismisses the dialog.
 */
package com.welrenor.duomiread.mvp.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import com.welrenor.duomiread.R
import kotlinx.android.synthetic.main.dialog_sign_rule.*

/**
 * 签到规则
 */
class SignRuleDialog(activity: Activity) : AlertDialog(activity, R.style.bottom_dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sign_rule)
        closeIv.setOnClickListener { dismiss() }
    }
}

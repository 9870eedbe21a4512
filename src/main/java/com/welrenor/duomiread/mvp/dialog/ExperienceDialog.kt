/*
 * Shows a fixed notice in the bottom_dialog style; initData, called after the layout is set, makes
 * btn_know its only action, which dismisses it.
 */
package com.welrenor.duomiread.mvp.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.widget.Button
import com.welrenor.duomiread.R

class ExperienceDialog(private val activity: Activity) : AlertDialog(activity, R.style.bottom_dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.experience_dialog)
        initData()
    }

    fun initData() {
        findViewById<Button>(R.id.btn_know)!!.setOnClickListener { dismiss() }
    }
}

/*
 * Shows the prizes from a sign-in result as one horizontally scrolling row, with a close icon that
 * dismisses the dialog.
 */
package com.welrenor.duomiread.mvp.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.SignResultBean
import com.welrenor.duomiread.mvp.bookshelf.sign.SignPriceAdapter
import kotlinx.android.synthetic.main.dialog_sign_price.*

/**
 * 签到奖励：列出本次签到获得的奖品
 */
class SignPriceDialog(activity: Activity, private val prizes: List<SignResultBean>) : AlertDialog(activity, R.style.bottom_dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sign_price)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // SignPriceAdapter is given the RecyclerView itself along with the prize list passed to
        // this dialog's constructor.
        recyclerView.adapter = SignPriceAdapter(prizes, recyclerView)
        closeIv.setOnClickListener { dismiss() }
    }
}

/*
 * Shows a fixed follow-and-bind instruction. btn_know runs the caller's listener and then
 * dismisses, while closeIv dismisses without running it.
 */
package com.welrenor.duomiread.mvp.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.text.Html
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.welrenor.duomiread.R

class FollowWXDialog(private val activity: Activity, private val tip: String, listener: () -> Unit) : AlertDialog(activity, R.style.bottom_dialog) {
    private var listener: (() -> Unit)? = listener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_follow_wx)
        val tvTip: TextView = findViewById<TextView>(R.id.tv_tip)!!
        // Html.fromHtml parses the font tags, so the quoted phrases render in the accent color.
        tvTip.setText(Html.fromHtml("　　点击<font color='#FF7F4C'>“立即关注”</font>获取提现码，到微信搜索<font color='#FF7F4C'>“示例书城”</font>完成关注并发送提现码进行绑定，关注成功获得奖励"))
        initData()
    }

    private fun initData() {
        findViewById<Button>(R.id.btn_know)!!.setOnClickListener {
            // The listener is invoked while the dialog is still showing; dismiss follows.
            listener?.invoke()
            dismiss()
        }
        findViewById<ImageView>(R.id.closeIv)!!.setOnClickListener {
            dismiss()
        }
    }
}

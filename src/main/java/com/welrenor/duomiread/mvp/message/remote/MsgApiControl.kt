/*
 * Gives MsgApiListener.View empty callback bodies on top of BaseControl. An open subclass then
 * overrides only the message results it cares about.
 */
package com.welrenor.duomiread.mvp.message.remote

import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.base.BaseControl
import com.welrenor.duomiread.mvp.message.model.MsgModel

open class MsgApiControl(view: MvpView) : BaseControl(view), MsgApiListener.View {

    override fun onBusinessMsgResult(list: List<MsgModel>) {
    }

    override fun onReadBusinessMsgList(success: Boolean) {
    }

    override fun onSysNewsResult(list: List<MsgModel>) {
    }

    override fun onReadSysNewsResult(success: Boolean) {
    }

}

/*
 * Pairs the view and presenter contracts for the message feature. Each presenter method takes a
 * message id and starts one request. The matching View callback later receives either the fetched
 * list or whether the read call succeeded.
 */
package com.welrenor.duomiread.mvp.message.remote

import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.mvp.message.model.MsgModel

interface MsgApiListener {

    interface View : MvpView {
        // 获取商务消息列表
        fun onBusinessMsgResult(list: List<MsgModel>)

        // 读取商务列表
        fun onReadBusinessMsgList(success: Boolean)

        // 系统消息
        fun onSysNewsResult(list: List<MsgModel>)

        // 读取系统消息
        fun onReadSysNewsResult(success: Boolean)

    }

    interface Presenter : MvpPresenter {
        //获取商务消息列表
        fun getBusinessMsgList(msgId: String)

        // 读取商务消息列表
        fun readBusinessMsgList(msgId: String)

        fun getSystemNewsList(msgId: String)

        fun readSystemNewsList(msgId: String)
    }
}

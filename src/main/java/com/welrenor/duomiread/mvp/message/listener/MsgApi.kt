/*
 * Declares the Retrofit endpoints for the message screens. Each method POSTs its parameter object
 * as the request body and returns an RxJava Observable. The list calls emit MsgModel lists, and
 * the two read calls emit the raw String response.
 */
package com.welrenor.duomiread.mvp.message.listener

import com.welrenor.duomiread.model.bean.NoticeRequest
import com.welrenor.duomiread.mvp.message.model.MsgModel
import com.welrenor.duomiread.mvp.message.model.param.BusinessMsgParam
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface MsgApi {

    /**
     * Home announcements take a NoticeRequest. Every other call here takes a BusinessMsgParam.
     */
    @POST("/api/News/GetHomeAnnouncement")
    fun getNoticeList(@Body noticeRequest: NoticeRequest): Observable<List<MsgModel>>

    // 获取商务消息
    @POST("/api/News/ShowPageNews")
    fun getBusinessMsgList(@Body businessMsgParam: BusinessMsgParam): Observable<List<MsgModel>>

    // 读取商务消息
    @POST("/api/News/ReadNews")
    fun readBusinessMsg(@Body businessMsgParam: BusinessMsgParam): Observable<String>

    // 获取系统消息
    @POST("/api/News/SystemNews")
    fun getSystemNewsList(@Body businessMsgParam: BusinessMsgParam): Observable<List<MsgModel>>

    // 读取系统消息
    @POST("/api/News/ReadNotices")
    fun readSystemNewsList(@Body businessMsgParam: BusinessMsgParam): Observable<String>

}

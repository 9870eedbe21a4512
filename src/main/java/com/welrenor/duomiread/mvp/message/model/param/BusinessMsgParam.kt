/*
 * Wraps the single message id sent as the request body.
 */
package com.welrenor.duomiread.mvp.message.model.param

data class BusinessMsgParam (var MsgId:String? = "")

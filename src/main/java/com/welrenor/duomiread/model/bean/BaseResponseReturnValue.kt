/*
 * Generic wrapper for a typed data payload, a message and an integer code.
 */
package com.welrenor.duomiread.model.bean

class BaseResponseReturnValue<T> {
    var data:T?=null
    var msg:String?=null
    var code:Int=0
}

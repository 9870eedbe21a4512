package com.welrenor.duomiread.utils

import com.zennorex.appbase.utils.SPUtils

object AuthCodeUtils {

    val maxTime = 24*60*60*1000  // 24小时
    val maxCount = 5
    val timingStart = "authcodeTimingStart"
    val count ="authcodeCount"


    fun canSend():Boolean{
        val start = SPUtils.getLong(timingStart)
        val curCount = SPUtils.getInt(count)
        val currTime = System.currentTimeMillis()
        // Refuses only when inside the 24h window (86,400,000 ms) and more than maxCount sends are
        // recorded. A refusal leaves the window and the count as they are.
        if(currTime - start <= maxTime && curCount > maxCount){
            return false
        }

        return true
    }

    fun addSendCount(){
        val start = SPUtils.getLong(timingStart)
        var curCount = SPUtils.getInt(count)
        val currTime = System.currentTimeMillis()
        // An expired window starts again from now, and its count from this send.
        if(currTime - start > maxTime){
            SPUtils.putLong(timingStart ,System.currentTimeMillis())
            curCount = 0
        }
        SPUtils.putInt(count ,curCount+1)
    }

}

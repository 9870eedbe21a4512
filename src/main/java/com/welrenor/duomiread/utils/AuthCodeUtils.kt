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
        // recorded. A refusal also restarts the window and sets the count to 1.
        if(currTime - start <= maxTime && curCount > maxCount){
            SPUtils.putLong(timingStart  ,System.currentTimeMillis())
            SPUtils.putInt(count ,1)
            return false
        }

        return true
    }

    fun addSendCount(){
        val start = SPUtils.getLong(timingStart)
        val curCount = SPUtils.getInt(count)
        val currTime = System.currentTimeMillis()
        // Only the window start moves when it has expired; the count keeps growing from its stored
        // value.
        if(currTime - start > maxTime){
            SPUtils.putLong(timingStart ,System.currentTimeMillis())
        }
        SPUtils.putInt(count ,curCount+1)
    }

}

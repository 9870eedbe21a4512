/*
 * Records one popup's display history: its id, last show time, total show count and same-day show
 * count, each with a default.
 */
package com.welrenor.duomiread.model.bean

data class PopUpWindowDataBean(
    /**
     * 弹窗id
     */
    var PopUpID:String="",
    /**
     * 最后一次显示时间
     */
    var lastShowTime:Long=0,
    /**
     * 一共显示次数
     */
    var totalShowTime:Int=0,
    /**
     * 当天显示次数
     */
    var currentDayShowTime:Long=0
){
}

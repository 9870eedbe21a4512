/*
 * Gson-mapped container for withdraw data with nested income records and setting entries;
 * properties without @SerializedName use their own Kotlin names as JSON keys.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and keys absent
 * from the JSON keep these defaults, while an explicit JSON null still sets null; counts and flags
 * are typed as strings.
 */
data class WithdrawLoadBean(
        @SerializedName("BookbeansCount") var bookbeansCount:String?="",
        @SerializedName("IsBindMobile") var isBindMobile:String?="",
        var IsSubscrible:String?="",//是否关注公众号
        @SerializedName("WithdrawCount") var withdrawCount:String?="",
        @SerializedName("TodayIsWithdraw") var todayIsWithdraw:String?="",//今日是否提现
        var SubscribleName:String?="",
        var Description:String?="",
        @SerializedName("WithdrawableAmount") var withdrawableAmount:Float?=0f,//可提现余额
        @SerializedName("IncomeList") var incomeList:List<Income>?= emptyList(),
        var SettingList:List<SettingBag>?= emptyList()
        ){
    /**
     * One income record, a book-bean amount with its time string.
     */
    data class Income(
            @SerializedName("BookBean") var bookBean:Float?=0f,
            @SerializedName("Time") var time:String?=""
    )
    /**
     * Its properties carry no annotations, so JSON keys must match these capitalized names
     * exactly.
     */
    data class SettingBag(
            var Amount:Int?=0,
            var BookbeansCount:Int?=0,
            var Id:String?="",
            var ImgUrl:String?="",
            var Number:String?=""
    )
}

package com.welrenor.duomiread.model.bean

/**
 * Every field is nullable despite its default, so readers must still handle null; counts here are
 * Strings, unlike the Int counts in SettingBag.
 */
data class WithdrawLoadBean(
        var BookbeansCount:String?="",
        var IsBindMobile:String?="",
        var IsSubscrible:String?="",//是否关注公众号
        var WithdrawCount:String?="",
        var TodayIsWithdraw:String?="",//今日是否提现
        var SubscribleName:String?="",
        var Description:String?="",
        var WithdrawableAmount:Float?=0f,//可提现余额
        var IncomeList:List<Income>?= emptyList(),
        var SettingList:List<SettingBag>?= emptyList()
        ){
    data class Income(
            var BookBean:Float?=0f,
            var Time:String?=""
    )
    data class SettingBag(
            var Amount:Int?=0,
            var BookbeansCount:Int?=0,
            var Id:String?="",
            var ImgUrl:String?="",
            var Number:String?=""
    )
}

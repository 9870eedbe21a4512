package com.welrenor.duomiread.model.bean

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor. Most values
 * are nullable strings that start empty. Only FinishStep and NotFinishStep are non-null Int,
 * starting at 0.
 */
data class WelfareCenterBean(

        /* 关注公众号 */
        var Subscrible: String? = "",

        /* 完善资料 */
        var DataCompletion: String? = "",

        /* 充值  */
        var FirstRecharge: String? = "",

        /* 书架推荐 */
        var BookShelves: String? = "",

        /* 领取免费读书卡 */
        var FreeReadingCards:String ? = "",

        /* 每天签到奖励 */
        var IsSign:String ? = "",

        /* 喜欢分享 */
        var SharedBook:String ? = "",

        /* 每日充值 */
        var TodayRecharge:String ? = "",

        /* 赠书活动Id */
        var GiftBooksSettingsId:String ? = "",

        /* 赠书活动状态 */
        var Status:String ? = "",

        /* 实际阅读时长 */
        var ActualMinutes:Int ? = 0,

        /* 本期阅读时长 */
        var NextMinutes:String ? = "",

        /* 本期获奖奖状数 */
        var NextPrizeNum:String ? = "",

        /* 总获奖奖状数 */
        var PrizeNum:String ? = "",

        /* 本期领取奖状数 */
        var ReceiveAwards: String? = "",

        /* 已完成的任务数量 */
        var FinishStep: Int = 0,

        /* 未完成任务 */
        var NotFinishStep: Int = 0

)

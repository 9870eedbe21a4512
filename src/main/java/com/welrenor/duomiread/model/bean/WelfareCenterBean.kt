/*
 * Holds the welfare-center state as one mutable record. Task flags, gift-book activity values and
 * prize counts are nullable strings that default to empty; reading minutes are a nullable Int; the
 * two step counters are non-null Ints that default to zero. Every field is a public JVM field and
 * has a getter that returns it unchanged.
 */
package com.welrenor.duomiread.model.bean

/**
 * Every constructor parameter has a default, so Kotlin on the JVM also generates a no-argument
 * constructor; equals, hashCode and copy cover all seventeen fields.
 */
data class WelfareCenterBean(

        /* 关注公众号 */
        @JvmField var Subscrible: String? = "",

        /* 完善资料 */
        @JvmField var DataCompletion: String? = "",

        /* 充值  */
        @JvmField var FirstRecharge: String? = "",

        /* 书架推荐 */
        @JvmField var BookShelves: String? = "",

        /* 领取免费读书卡 */
        @JvmField var FreeReadingCards:String ? = "",

        /* 每天签到奖励 */
        @JvmField var IsSign:String ? = "",

        /* 喜欢分享 */
        @JvmField var SharedBook:String ? = "",

        /* 每日充值 */
        @JvmField var TodayRecharge:String ? = "",

        /* 赠书活动Id */
        @JvmField var GiftBooksSettingsId:String ? = "",

        /* 赠书活动状态 */
        @JvmField var Status:String ? = "",

        /* 实际阅读时长 */
        @JvmField var ActualMinutes:Int ? = 0,

        /* 本期阅读时长 */
        @JvmField var NextMinutes:String ? = "",

        /* 本期获奖奖状数 */
        @JvmField var NextPrizeNum:String ? = "",

        /* 总获奖奖状数 */
        @JvmField var PrizeNum:String ? = "",

        /* 本期领取奖状数 */
        @JvmField var ReceiveAwards: String? = "",

        /* 已完成的任务数量 */
        @JvmField var FinishStep: Int = 0,

        /* 未完成任务 */
        @JvmField var NotFinishStep: Int = 0

) {
    // Callers read each field as getX(); @JvmField leaves those getter names free on the JVM.
    fun getSubscrible() = Subscrible
    fun getDataCompletion() = DataCompletion
    fun getFirstRecharge() = FirstRecharge
    fun getBookShelves() = BookShelves
    fun getFreeReadingCards() = FreeReadingCards
    /**
     * The sign-in flag is a String, not a Boolean, so callers must compare its text.
     */
    fun getIsSign() = IsSign
    fun getSharedBook() = SharedBook
    fun getTodayRecharge() = TodayRecharge
    fun getGiftBooksSettingsId() = GiftBooksSettingsId
    fun getStatus() = Status
    /**
     * Only this minutes value is an Int, and it may be null; NextMinutes comes back as a String.
     */
    fun getActualMinutes() = ActualMinutes
    fun getNextMinutes() = NextMinutes
    fun getNextPrizeNum() = NextPrizeNum
    fun getPrizeNum() = PrizeNum
    fun getReceiveAwards() = ReceiveAwards
    /**
     * This getter cannot return null; it is 0 unless the field was set.
     */
    fun getFinishStep() = FinishStep
    fun getNotFinishStep() = NotFinishStep
}

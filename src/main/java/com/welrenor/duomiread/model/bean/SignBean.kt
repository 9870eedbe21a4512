package com.welrenor.duomiread.model.bean

/**
 * Only LotteryPrize is nullable; the counters and flags default to zero.
 */
data class SignBean(
    var IsSign:Int=0,
    var SignDaysCount:Int=0,
    var Signdays:Int=0,
    var LotteryPrize: List<SignPrize>? = listOf(),
){
    data class SignPrize(
        var Gradle:Int=0,
        var PrizeMsg:String="",
        var PrizeNumber:Int=0,
        var PrizeType:Int=0
    )


}

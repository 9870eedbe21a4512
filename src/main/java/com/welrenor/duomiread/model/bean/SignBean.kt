/*
 * Gson fills this from JSON keyed IsSign, SignDaysCount, Signdays and LotteryPrize, the last being
 * a list of nested SignPrize entries.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class SignBean(
    @SerializedName("IsSign") var isSign:Int=0,
    var SignDaysCount:Int=0,
    @SerializedName("Signdays") var signdays:Int=0,
    @SerializedName("LotteryPrize") var lotteryPrize: List<SignPrize>? = listOf(),
){
    /**
     * Gradle and PrizeMsg use their Kotlin names as JSON keys.
     */
    data class SignPrize(
        var Gradle:Int=0,
        var PrizeMsg:String="",
        @SerializedName("PrizeNumber") var prizeNumber:Int=0,
        @SerializedName("PrizeType") var prizeType:Int=0
    )


}

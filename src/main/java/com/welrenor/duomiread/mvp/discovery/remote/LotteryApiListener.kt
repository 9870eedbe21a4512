/*
 * Two callbacks, one for the wheel's prize table and one for a single draw, and both take non-null
 * models.
 */
package com.welrenor.duomiread.mvp.discovery.remote

import com.welrenor.duomiread.mvp.discovery.model.LotteryDataModel
import com.welrenor.duomiread.mvp.discovery.model.LotteryDrowModel

/**
 * 抽奖接口的回调，code 为 0 表示成功
 */
interface LotteryApiListener {

    fun onLotteryList(model: LotteryDataModel)

    fun onLotteryDraw(model: LotteryDrowModel)
}

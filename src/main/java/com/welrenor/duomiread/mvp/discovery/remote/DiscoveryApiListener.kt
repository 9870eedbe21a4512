/*
 * Declares one callback per discovery request, each taking the matching result model. Only the
 * prize-count and recommended-book callbacks are typed nullable, so implementers must check those
 * two; the other three take non-null models.
 */
package com.welrenor.duomiread.mvp.discovery.remote

import com.welrenor.duomiread.mvp.discovery.model.ActivityListModel
import com.welrenor.duomiread.mvp.discovery.model.ActivityModel
import com.welrenor.duomiread.mvp.discovery.model.ReceiveActivityCountModel
import com.welrenor.duomiread.mvp.discovery.model.ReceiveAwardsModel
import com.welrenor.duomiread.mvp.discovery.model.RecommendBooksModel

/**
 * 发现频道接口的回调（DiscoveryRemote 分发）
 */
interface DiscoveryApiListener {

    fun onReceiveAwards(model: ReceiveAwardsModel)

    /** 请求失败时为 null */
    fun onActivityCanReceivePrize(model: ReceiveActivityCountModel?)

    /** 请求失败时为 null */
    fun onRecommendBook(model: RecommendBooksModel?)

    fun onReceiveActivity(model: ActivityModel)

    fun onDiscoveryList(model: ActivityListModel)
}

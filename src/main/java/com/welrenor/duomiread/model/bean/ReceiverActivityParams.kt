package com.welrenor.duomiread.model.bean

/**
 * 领取活动: claims activity activityId on tab tabId.
 */
data class ReceiverActivityParams(var activityId: Int, var tabId: Int)

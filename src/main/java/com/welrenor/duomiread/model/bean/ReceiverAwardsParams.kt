package com.welrenor.duomiread.model.bean

/**
 * 领取奖励: claims the award of frame frameId.
 */
data class ReceiverAwardsParams(var frameId: Int)

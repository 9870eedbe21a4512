package com.welrenor.duomiread.model.bean

/**
 * TypeId is an Int here, unlike the String TypeId in the purchase requests.
 */
data class RankingBean(
    var TypeId: Int? = 0,
    var TypeName: String? = ""
)

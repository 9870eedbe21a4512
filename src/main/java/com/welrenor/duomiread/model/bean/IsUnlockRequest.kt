package com.welrenor.duomiread.model.bean

/**
 *
 * @Description: 查询是否解锁
 */
data class IsUnlockRequest(
    var NovelId: String? = "",
    var SectionNo: String? = ""
)

/*
 * Pairs an IsVip value, defaulting to 1, with a nested Late record.
 */
package com.welrenor.duomiread.model.bean

data class LastReadBean(
    var IsVip: Int? = 1,
    var Lately: Late? = Late()
) {
    /**
     * Every field has a default, so Late() needs no arguments.
     */
    data class Late(
        var BillRow: String? = "",
        var ImgUrl: String? = "",
        var NovelId: String? = "",
        var NovelName: String? = "",
        var SectionNo: Int? = 0
    )
}

/*
 * Batch unlock data: per-chapter-count discount tiers, a coin count and a book voucher count.
 */
package com.welrenor.duomiread.model.bean

data class BatchUnlockInfoBean(
    var UnlockDiscount: List<ChapterDiscount>? = emptyList(),
    var CoinNum: Int? = 0,
    var BookVoucher: Int? = 0
) {
    data class ChapterDiscount(
            var ChapterNum: Int? = 0,
            var Discount: String?=""
    )
}

package com.welrenor.duomiread.model.bean

/**
 * 书架列表: one page of the shelf, its rows in list.
 */
data class ShelfListBean(
    var list: MutableList<Record>? = mutableListOf()
) {
    /**
     * One shelf or reading-history row. billRow is the progress as percent text ("37.50%"),
     * createTime is in seconds, recordType 2 means already on the shelf, and isCheck is only the
     * local edit-mode selection.
     */
    data class Record(
        var recordId: Int? = 0,
        var novelId: String? = "",
        var novelName: String? = "",
        var imgUrl: String? = "",
        var titlesName: String? = "",
        var billRow: String? = "0%",
        var createTime: Long? = null,
        var isCheck: Boolean = false,
        var isPurchase: Boolean? = false,
        val isRecommended: Int? = 0,
        var isUpdate: Int? = 0,
        var recordType: Int? = 0
    )
}

package com.welrenor.duomiread.model.bean

import com.zennorex.appbase.base.BaseMultipleItem

/**
 * Every instance passes the same 7 and 1 to BaseMultipleItem.
 */
data class GuestLikeBean(
        var novelList:List<GuestLikeNovel>? = emptyList()
):BaseMultipleItem(7,1){
    /**
     * IsEnd may be null, which callers must tell apart from false.
     */
    data class GuestLikeNovel(
            var Author: String? = "",
            var Description: String? = "",
            var ImgUrl: String? = "",
            var NovelId: String? = "",
            var NovelName: String? = "",
            var TypeName: String? = "",
            var Grade: String? = "",
            var IsEnd: Boolean? = false,//是否完结
            var ViewCount: String? = ""
    )
}

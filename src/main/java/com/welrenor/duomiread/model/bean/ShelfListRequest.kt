/*
 * Paged shelf list request; Gson writes type as typeId and pagenum as pagesize.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class ShelfListRequest(
    @SerializedName("typeId") var type: Int,
    var page: Int,
    @SerializedName("pagesize") var pagenum: Int,
    var Sort: Int? = null
)

/*
 * Gson fills this data holder. NovelId and TitleContent are mapped by @SerializedName, and each
 * other property uses its own name as its JSON key.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class ChapterInfoBean(
        var Content: Int? = 0,
        var ImgUrl: String? = "",
        @SerializedName("NovelId") var novelId: String? = "",
        var NovelName: String? = "",
        @SerializedName("TitleContent") var titleContent: String? = "",
        var TitleCount: Int? = 0,
        var TitleName: String? = "",
        var signCoin: Int? = 0
)

/*
 * Names the novel and the section to share. The novelId field uses the JSON key NovelId.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class ShareRequest(
        @SerializedName("NovelId") var novelId: String? = "",
        var SectionNo: String? = ""
)

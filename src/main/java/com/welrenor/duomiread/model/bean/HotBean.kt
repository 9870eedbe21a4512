/*
 * Holds default words plus a list of word entries, each with name, source id and type.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class HotBean(
        var defultWords: String? = "",
        @SerializedName("HostWords") var hostWords: List<HotTypeBean>? =emptyList()
) {
    data class HotTypeBean(
            @SerializedName("Name") var name: String? = "",
            @SerializedName("SourceId") var sourceId: String? = "",
            @SerializedName("Type") var type: String? = "",
    )
}

package com.welrenor.duomiread.model.bean

/**
 * HostWords may be null as well as empty, so check both.
 */
data class HotBean(
        var defultWords: String? = "",
        var HostWords: List<HotTypeBean>? =emptyList()
) {
    data class HotTypeBean(
            var Name: String? = "",
            var SourceId: String? = "",
            var Type: String? = "",
    )
}

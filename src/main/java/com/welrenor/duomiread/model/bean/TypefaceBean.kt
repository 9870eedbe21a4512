package com.welrenor.duomiread.model.bean

/**
 * Progress is display text starting at "0%", not a number; status starts as OTHER.
 */
data class TypefaceBean(
    var status: TypefaceState = TypefaceState.OTHER,
    var progress: String = "0%",
    var CreateTime: String? = "",
    var Id: Int? = null,
    var language: String? = "",
    var Size: String? = "",
    var languageUrl: String? = ""
) {
    enum class TypefaceState {
        OTHER,
        DOWNLOAD
    }

}

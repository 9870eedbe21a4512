package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName
import com.welrenor.duomiread.constants.CommonConstants

/**
 * Progress is display text starting at "0%", not a number; status starts as OTHER.
 */
data class TypefaceBean(
    var status: TypefaceState = TypefaceState.OTHER,
    var progress: String = "0%",
    var CreateTime: String? = "",
    @SerializedName("Id") var id: Int? = null,
    var language: String? = "",
    @SerializedName("Size") var size: String? = "",
    var languageUrl: String? = ""
) {
    /** The "系统字体" row is built from its display text alone; text and state read language and status. */
    constructor(text: String?) : this(language = text)
    val text get() = language
    val state get() = status

    /** The font file: the cache folder plus the language name, where the download writes it. */
    fun getPath() = CommonConstants.FONT_CACHE_PATH + language

    enum class TypefaceState {
        OTHER,
        DOWNLOAD
    }

}

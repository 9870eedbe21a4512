/*
 * Holds one feedback submission; only describes must be given, and every other field defaults to
 * an empty string but may also be set to null.
 */
package com.welrenor.duomiread.model.bean

data class FeedBackRequest (
        var describes: String?,
        var Type: String? = "",
        var NovelId: String? = "",
        var Img01: String? = "",
        var Img02: String? = "",
        var Img03: String? = "",
        var NovelDesc: String? = "",
        var SectionNo:String?=""
)

/*
 * Identifies one chapter by novel ID and section number, both sent as strings.
 */
package com.welrenor.duomiread.model.bean

data class ChapterDetailRequest (
    var novelId: String? = "",
    var sectionNo: String? = ""
)

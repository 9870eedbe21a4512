/*
 * Holds one nullable PageType; it has no default, so callers must pass it.
 */
package com.welrenor.duomiread.model.bean

data class NoticeRequest(
    var PageType: String?
)

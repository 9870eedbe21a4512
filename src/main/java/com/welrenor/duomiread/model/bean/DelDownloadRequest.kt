/*
 * Gson holder whose single nullable Url property names its own JSON key.
 */
package com.welrenor.duomiread.model.bean

data class DelDownloadRequest(
        var Url: String? = ""
)

/*
 * Request body carrying a novel id under the lower-case key novelid.
 */
package com.welrenor.duomiread.model.bean

data class NovelDetRequest(var novelid: String? = "")

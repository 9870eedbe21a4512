/*
 * Carries a novel id under the key NovelId, capitalised unlike NovelDetRequest's novelid.
 */
package com.welrenor.duomiread.model.bean

data class NovelIdRequest(var NovelId: String? = "")

/*
 * Single-property holder whose property name is also its Gson key.
 */
package com.welrenor.duomiread.model.bean

data class CustomRequest(
        var DicTypeId: String? = ""
)

/*
 * Request body carrying a nullable Sex value that has no default.
 */
package com.welrenor.duomiread.model.bean

data class BigCatRequest(
    var Sex: Int?
)

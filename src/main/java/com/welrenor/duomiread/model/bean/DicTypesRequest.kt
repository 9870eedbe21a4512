/*
 * sex has no default, so callers must pass a value, which may be null.
 */
package com.welrenor.duomiread.model.bean

data class DicTypesRequest(
        var sex: Int?
)

/*
 * Gson uses DicTypeId, TypeName and Color as JSON keys; DicTypeId defaults to 0 and the others to
 * empty strings.
 */
package com.welrenor.duomiread.model.bean

data class BookStoreIndexBean(
    var DicTypeId :Int? = 0,
    var TypeName :String? = "",
    var Color :String? = ""
)

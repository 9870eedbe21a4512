package com.welrenor.duomiread.model.bean

/**
 * Label defaults to an empty list, though null is still allowed.
 */
data class NewCategoryBean(
    var ImgUrl: String? = "",
    var TypeId: String? = "",
    var TypeName: String? = "",
    var Label: List<String>? = emptyList()
)

package com.welrenor.duomiread.model.bean

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class CategoryBean(
    var ImgUrl :String? ="",
    var TypeId: String? = "",
     var TypeName: String? = ""
)

package com.welrenor.duomiread.model.bean

/**
 * DicTypeId and DicTypeName default to empty; ImgUrl, Name and Type must always be passed.
 */
data class IndexCategoryBean(
        var DicTypeId: String = "",
        var DicTypeName: String = "",
        var ImgUrl: String,
        var Name: String,
        var Type: String)

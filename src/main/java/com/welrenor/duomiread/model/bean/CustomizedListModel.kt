package com.welrenor.duomiread.model.bean

/*
 * 订制列表: the types to pick from, by sex. code and msg are set by the presenter, 0 on success.
 */
data class CustomizedListModel(
    var manList: MutableList<CustomizedModel> = mutableListOf(),
    var womanList: MutableList<CustomizedModel> = mutableListOf(),
    var code: Int = 0,
    var msg: String? = ""
)

/*
 * Carries a type ID with page number and page size, all as strings.
 */
package com.welrenor.duomiread.model.bean

data class FatherRequest (
    var TypeId:String?="",//类型ID
    var page:String?="",//当前页码
    var  pagesize: String? = ""
)

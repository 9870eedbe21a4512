package com.welrenor.duomiread.model.bean

/**
 * Every field is nullable, so these defaults apply only when a value is omitted; readers must
 * still handle null.
 */
data class NovelBean(var Author: String? = "",
                     var Description: String? = "",
                     var Grade: Double? = 0.0,
                     var ImgUrl: String? = "",
                     var NovelId: String? = "",
                     var NovelName: String? = "",
                     var TypeName: String? = "",
                     var IsEnd: Boolean? = false)

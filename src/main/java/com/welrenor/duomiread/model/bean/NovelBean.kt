/*
 * Holds one novel as parsed by Gson, mapping capitalised JSON keys such as NovelId onto camel-case
 * properties.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Grade has no annotation, so Gson matches it by the key Grade as written; an explicit JSON null
 * still reaches every nullable field.
 */
data class NovelBean(@SerializedName("Author") var author: String? = "",
                     @SerializedName("Description") var description: String? = "",
                     var Grade: Double? = 0.0,
                     @SerializedName("ImgUrl") var imgUrl: String? = "",
                     @SerializedName("NovelId") var novelId: String? = "",
                     @SerializedName("NovelName") var novelName: String? = "",
                     @SerializedName("TypeName") var typeName: String? = "",
                     @SerializedName("IsEnd") var isEnd: Boolean? = false)

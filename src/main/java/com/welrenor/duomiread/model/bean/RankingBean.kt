/*
 * Pairs a numeric TypeId with a name read from JSON key TypeName.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class RankingBean(
    var TypeId: Int? = 0,
    @SerializedName("TypeName") var typeName: String? = ""
)

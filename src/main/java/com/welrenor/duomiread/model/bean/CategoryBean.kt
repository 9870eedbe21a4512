/*
 * Gson-parsed category entry; typeName maps to the JSON key TypeName, and the other fields match
 * their names.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class CategoryBean(
    var ImgUrl :String? ="",
    var TypeId: String? = "",
     @SerializedName("TypeName") var typeName: String? = ""
)

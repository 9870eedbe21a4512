/*
 * Single-field result whose isOpen is read from the Gson key "IsOpen".
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class BaseResultBean(
		@SerializedName("IsOpen") var isOpen : String
)

package com.welrenor.duomiread.model.bean

/**
 * IsOpen is a non-null String without default, so construction must supply it.
 */
data class BaseResultBean(
		var IsOpen : String
)

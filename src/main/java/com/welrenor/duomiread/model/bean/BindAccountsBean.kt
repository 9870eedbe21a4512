/*
 * Account binding data that reads moblie from "Moblie" and isWXopenId from "IsWXopenId"; both are
 * nullable.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class BindAccountsBean(
    @SerializedName("Moblie") var moblie: String? = "",
    @SerializedName("IsWXopenId") var isWXopenId: Int? = 0
)

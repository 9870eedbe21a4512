/*
 * Phone-change request body; Gson writes each field under its SerializedName key, so smscode1 is
 * sent as Confirm.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class ChangePhoneRequest(
    @SerializedName("OldMobile") var mobile :String? ="",
    @SerializedName("NewMobile") var mobile1 :String? ="",
    @SerializedName("code") var smscode :String? ="",
    @SerializedName("Confirm") var smscode1 :String? =""
)

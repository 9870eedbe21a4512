/*
 * Mobile number plus SMS code; Gson writes smsCode under the JSON key "code".
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class VerificationRequest(

    /**
     * 手机号
     */
    var mobile: String? = "",

    /**
     * 验证码
     */
    @SerializedName("code") var smsCode: String? = ""
)

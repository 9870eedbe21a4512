/*
 * AppType defaults to 1, but versionCode has no default, so callers must pass it; Gson names it
 * "VerNum".
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class VersionInfoRequest(

    /**
     * 类型
     */
    var AppType: Int = 1,

    /**
     * 版本号
     */
    @SerializedName("VerNum") var versionCode: Int

)

/*
 * Version data that Gson maps from capitalized JSON keys; UpgradeNum has no annotation, so it uses
 * its own name as the key, and state stays true when absent.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class VersionInfoBean(

    @SerializedName("PackageUrl") var packageUrl: String? = "",
    @SerializedName("ReleseNote") var releseNote: String? = "",

    var UpgradeNum: Int? = 0,
    @SerializedName("VerCode") var verCode: String? = "",
    @SerializedName("VerNum") var verNum: Int? = 0,
    @SerializedName("State") var state: Boolean = true

)

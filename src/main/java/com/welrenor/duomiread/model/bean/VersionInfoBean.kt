package com.welrenor.duomiread.model.bean

/**
 * Every field has a default, so a no-argument instance can be built. State is the only non-null
 * field and defaults to true.
 */
data class VersionInfoBean(

    var PackageUrl: String? = "",
    var ReleseNote: String? = "",

    var UpgradeNum: Int? = 0,
    var VerCode: String? = "",
    var VerNum: Int? = 0,
    var State: Boolean = true

)

package com.welrenor.duomiread.model.bean

/**
 * VerNum has no default and must always be passed. AppType falls back to 1.
 */
data class VersionInfoRequest(

    /**
     * 类型
     */
    var AppType: Int = 1,

    /**
     * 版本号
     */
    var VerNum: Int

)

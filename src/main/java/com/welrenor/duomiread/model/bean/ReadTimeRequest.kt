/*
 * Request body in which SysType defaults to 1, so callers need only supply Type.
 */
package com.welrenor.duomiread.model.bean

data class ReadTimeRequest(
        var Type: Int,
        var SysType: Int = 1
)

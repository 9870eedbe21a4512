/*
 * Request carrying a discovery settings id and a type, both defaulting empty.
 */
package com.welrenor.duomiread.model.bean

data class BaseBuryingRequest(
    var DiscoverySettingsId: String? = "",
    var Type: String? = "",
    )

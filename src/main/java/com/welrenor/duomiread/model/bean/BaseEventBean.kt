/*
 * Wraps one integer event id, which has no default and must be given.
 */
package com.welrenor.duomiread.model.bean

data class BaseEventBean(
        var eventId: Int
)

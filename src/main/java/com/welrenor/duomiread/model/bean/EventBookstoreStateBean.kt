/*
 * Pairs a position with a visibility flag, defaulting to 0 and true.
 */
package com.welrenor.duomiread.model.bean

data class EventBookstoreStateBean (
    var position:Int=0,
    var  visible: Boolean = true
)

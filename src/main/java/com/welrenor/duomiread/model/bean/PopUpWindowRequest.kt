/*
 * Wraps a required list of popup id strings into one request.
 */
package com.welrenor.duomiread.model.bean

data class PopUpWindowRequest(
    var Id:ArrayList<String>
){
}

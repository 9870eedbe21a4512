/*
 * Data class that carries four nullable integers, Sex, TypeId, page and pagesize, so any of them
 * may be left unset.
 */
package com.welrenor.duomiread.model.bean

data class RankingRequest(var Sex: Int?, var TypeId: Int?, var page: Int?, var pagesize: Int?)

/*
 * Holds two nullable Long totals, TotalTime and WeekTime, each defaulting to 0, though null can
 * still be assigned.
 */
package com.welrenor.duomiread.model.bean

data class ReadTimeBean(var TotalTime: Long? = 0, var WeekTime: Long? = 0)

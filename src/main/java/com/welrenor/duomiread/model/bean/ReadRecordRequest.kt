/*
 * Pairs a NovelId with a SectionNum, both kept as nullable strings rather than numbers.
 */
package com.welrenor.duomiread.model.bean

data class ReadRecordRequest(var NovelId: String?, var SectionNum: String?)

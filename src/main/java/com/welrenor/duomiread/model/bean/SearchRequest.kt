/*
 * Carries a search by novel name, with the page and page size held as strings.
 */
package com.welrenor.duomiread.model.bean

data class SearchRequest(
        var novelName:String?="",
        var page:String?="",
        var pagesize:String?=""
) {
}

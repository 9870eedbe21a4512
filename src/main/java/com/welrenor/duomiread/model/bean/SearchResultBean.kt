/*
 * Holds a search result's count as a string, plus two novel lists that use different nested
 * element types.
 */
package com.welrenor.duomiread.model.bean

data class SearchResultBean(
        var Count: String? = "",
        var list: List<IndexTypeBean.Novel>? = listOf(),
        var lookNovel: List<IndexTabBean.Lists.DicType.Novel>? = listOf()
) {
}

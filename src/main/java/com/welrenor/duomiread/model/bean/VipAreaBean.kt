/*
 * A named, typed area holding Detail book lists; properties without annotations match JSON keys by
 * their exact capitalized names.
 */
package com.welrenor.duomiread.model.bean

data class VipAreaBean(

    var Details: List<Detail>? = emptyList(),
    var Name: String? = "",
    var Type: Int? = 0

) {
    /**
     * One book list with view and share figures, whose NovelList reuses the novel type nested in
     * IndexTabBean.
     */
    data class Detail(

        var DefaultViewCount: String? = "",
        var BookListName: String? = "",
        var Describe: String? = "",
        var ImgType: String? = "",
        var ImgUrl: String? = "",
        var IncreaseViewCount: Int? = 0,
        var MinutesInterval: Int? = 0,
        var NovelList: ArrayList<IndexTabBean.Lists.DicType.Novel>? = ArrayList(),
        var ShareCount: String? = "",
        var SharePercent: String? = "",
        var SorcesId: String? = "",
        var UpdateTime: String? = "",
        var ViewCount: String? = ""

    )
}

package com.welrenor.duomiread.model.bean

/**
 * Novels has no default, so unlike the other fields it must always be supplied.
 */
data class BookListDetailsBean(
    var BookList :BookListDetail? = BookListDetail(),
    var Novels:List<IndexTypeBean.Novel>
){
    /**
     * Even counts and the update time are strings, defaulting to empty rather than zero.
     */
    data class BookListDetail(
        var Content :String? = "",
        var Id :String? = "",
        var ImgUrl :String? = "",
        var Name :String? = "",
        var Status :String? = "",
        var Title :String? = "",
        var Type :String? = "",
        var UpdateTime :String? = "",
        var BookListShareUrl :String? = "",
        var ViewCount :String? = "",
        var ShareCount :String? = "",
        var HomeReferrals :String? = "",
        var UpdateUserId :String? = ""
    )
}

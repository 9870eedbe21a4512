/*
 * Pairs one BookListDetail header with a list of IndexTypeBean.Novel entries, with JSON keys set
 * by SerializedName or by the property names themselves.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

/**
 * novels has no default value, so a Kotlin caller must pass it, while bookList defaults to an
 * empty BookListDetail.
 */
data class BookListDetailsBean(
    @SerializedName("BookList") var bookList :BookListDetail? = BookListDetail(),
    @SerializedName("Novels") var novels:List<IndexTypeBean.Novel>
){
    /**
     * Name, Status, UpdateTime and UpdateUserId lack SerializedName, so their capitalized property
     * names are the JSON keys; every field, counts included, is a nullable String defaulting to
     * empty.
     */
    data class BookListDetail(
        @SerializedName("Content") var content :String? = "",
        @SerializedName("Id") var id :String? = "",
        @SerializedName("ImgUrl") var imgUrl :String? = "",
        var Name :String? = "",
        var Status :String? = "",
        @SerializedName("Title") var title :String? = "",
        @SerializedName("Type") var type :String? = "",
        var UpdateTime :String? = "",
        @SerializedName("BookListShareUrl") var bookListShareUrl :String? = "",
        @SerializedName("ViewCount") var viewCount :String? = "",
        @SerializedName("ShareCount") var shareCount :String? = "",
        @SerializedName("HomeReferrals") var homeReferrals :String? = "",
        var UpdateUserId :String? = ""
    )
}

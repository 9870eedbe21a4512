/*
 * Holds the home tab payload that Gson fills from JSON: IndexTabBean carries header data and
 * sliders, Lists groups section entries and a hobby block, and the nested classes describe books,
 * book types and slider cards. @SerializedName maps capitalized JSON keys onto lowercase
 * properties, while unannotated properties are matched by their own names. Every constructor
 * parameter has a default, so Kotlin also emits a no-arg constructor and absent keys keep those
 * defaults; a key sent as null still overwrites them, which is why every type is nullable.
 */
package com.welrenor.duomiread.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.zennorex.appbase.base.BaseMultipleItem
import com.google.gson.annotations.SerializedName

data class IndexTabBean(
    var HeaderIndex: List<Int>? = emptyList(),
    var HeaderTypes: List<IndexCategoryBean>? = emptyList(),
    @SerializedName("List") var list: Lists? = Lists(),
    var Sliders: List<Slider>? = emptyList()
) {


    /**
     * Inside this class the name DicType resolves to the nested Lists.DicType below, not to
     * HobbyLists.DicType, so dicTypeList holds section entries that carry novel lists.
     */
    data class Lists(
        @SerializedName("DicTypeList") var dicTypeList: List<DicType>? = emptyList(),
        @SerializedName("HobbyList") var hobbyList: HobbyLists? = HobbyLists()
    ) {

        /**
         * Inside HobbyLists the name DicType resolves to its own Parcelable class, so dicTypes
         * entries can be written into a Parcel.
         */
        data class HobbyLists(
            @SerializedName("DicName") var dicName: String? = "",
            @SerializedName("DicTypes") var dicTypes: MutableList<DicType>? = mutableListOf()
        ) : BaseMultipleItem(5, 1) {

            data class DicType(
                @SerializedName("ImgUrl") var imgUrl: String? = "",
                @SerializedName("Sex") var sex: Int? = 0,
                @SerializedName("TypeId") var typeId: String? = "",
                var TypeName: String? = ""
            ) : Parcelable {
                /**
                 * Reads fields in exactly the order writeToParcel writes them (imgUrl, sex,
                 * typeId, TypeName); changing either side alone shifts every later field. sex goes
                 * through readValue, so a null written by writeValue comes back as null rather
                 * than 0.
                 */
                constructor(source: Parcel) : this(
                    source.readString(),
                    source.readValue(Int::class.java.classLoader) as Int?,
                    source.readString(),
                    source.readString()
                )

                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.writeString(imgUrl)
                    dest.writeValue(sex)
                    dest.writeString(typeId)
                    dest.writeString(TypeName)
                }

                /**
                 * Returns 0 because no field holds a file descriptor.
                 */
                override fun describeContents(): Int {
                    return 0
                }

                companion object {
                    @JvmField
                    val CREATOR: Parcelable.Creator<DicType> = object : Parcelable.Creator<DicType> {
                        override fun createFromParcel(source: Parcel): DicType {
                            return DicType(source)
                        }

                        override fun newArray(size: Int): Array<DicType?> {
                            return arrayOfNulls(size)
                        }
                    }
                }
            }
        }

        /**
         * Passes (0, 1) to BaseMultipleItem, while HobbyLists passes (5, 1) and Novel and BookType
         * pass (1, 1). stamp defaults to null rather than 0, so a missing value stays distinct
         * from a zero. isTimeLimit, isNew and showGradle carry no annotation and are matched by
         * their own names.
         */
        data class DicType(
            @SerializedName("Nmae") var nmae: String? = "",
            @SerializedName("NovelList") var novelList: ArrayList<Novel>? = ArrayList(),
            @SerializedName("ImgUrl") var imgUrl: String? = "",
            @SerializedName("TypeId") var typeId: String? = "",
            @SerializedName("HomeReferrals") var homeReferrals: String? = "",
            @SerializedName("BookListId") var bookListId: String? = "",
            @SerializedName("TypeList") var typeList: List<BookType>? = emptyList(),
            @SerializedName("Sliders") var sliders: List<Slider>? = emptyList(),
            @SerializedName("Stamp") var stamp: Long? = null,
            //是否是限时免费
            var isTimeLimit: Boolean = false,
            var isNew: Boolean = false,
            @SerializedName("ShowType") var showType:Int=0,
            var showGradle:Boolean=false
        ) : BaseMultipleItem(0, 1) {

            /**
             * grade is a nullable Float defaulting to 0f, and viewCount is a String here while
             * Slider keeps ViewCount as an Int.
             */
            data class Novel(
                @SerializedName("Author") var author: String? = "",
                @SerializedName("Description") var description: String? = "",
                @SerializedName("BookListId") var bookListId: String? = "",
                @SerializedName("Grade") var grade: Float? = 0f,
                @SerializedName("ImgUrl") var imgUrl: String? = "",
                @SerializedName("NovelId") var novelId: String? = "",
                @SerializedName("NovelName") var novelName: String? = "",
                @SerializedName("TypeName") var typeName: String? = "",
                @SerializedName("IsEnd") var isEnd: Boolean? = false,
                @SerializedName("ViewCount") var viewCount: String? = ""
            ) : BaseMultipleItem(1, 1)


            data class BookType(
                @SerializedName("Nmae") var nmae: String? = "",
                @SerializedName("ImgUrl") var imgUrl: String? = "",
                @SerializedName("TypeId") var typeId: String? = "",
                @SerializedName("PopularityTitle") var popularityTitle: String? = "",
                @SerializedName("PopularityRemark") var popularityRemark: String? = ""
            ) : BaseMultipleItem(1, 1)


        }
    }

    data class Slider(
        var LinkUrl: String? = "",
        @SerializedName("BookListId") var bookListId: String? = "",
        @SerializedName("HomeReferrals") var homeReferrals: String? = "",

        //推荐标题
        var Title: String? = "",
        //标签
        var TypeLable: String? = "",
        var NovelId: String? = "",
        @SerializedName("ImgUrl") var imgUrl: String? = "",
        @SerializedName("BookTotal") var bookTotal: String? = "",
        var SliderType: String? = "",
        var SliderItemId: Int? = 0,
        var SliderItemName: String? = "",
        var ViewCount: Int? = 0
    )

}

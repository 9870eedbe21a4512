package com.welrenor.duomiread.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.zennorex.appbase.base.BaseMultipleItem

/**
 * Every field is nullable despite its empty default, so readers should still handle null when the
 * bean is filled from outside.
 */
data class IndexTabBean(
    var HeaderIndex: List<Int>? = emptyList(),
    var HeaderTypes: List<IndexCategoryBean>? = emptyList(),
    var List: Lists? = Lists(),
    var Sliders: List<Slider>? = emptyList()
) {


    data class Lists(
        var DicTypeList: List<DicType>? = emptyList(),
        var HobbyList: HobbyLists? = HobbyLists()
    ) {

        data class HobbyLists(
            var DicName: String? = "",
            var DicTypes: List<DicType>? = emptyList()
        ) : BaseMultipleItem(5, 1) {

            /**
             * This DicType is a separate class from Lists.DicType below. HobbyLists.DicTypes
             * resolves to this one, while Lists.DicTypeList resolves to the other.
             */
            data class DicType(
                var ImgUrl: String? = "",
                var Sex: Int? = 0,
                var TypeId: String? = "",
                var TypeName: String? = ""
            ) : Parcelable {
                /**
                 * Reads must follow the exact order writeToParcel writes: ImgUrl, Sex, TypeId,
                 * TypeName. A Parcel carries no field names, so reordering either side shifts
                 * every value.
                 */
                constructor(source: Parcel) : this(
                    source.readString(),
                    source.readValue(Int::class.java.classLoader) as Int?,
                    source.readString(),
                    source.readString()
                )

                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.writeString(ImgUrl)
                    // writeValue is used instead of writeInt so a null Sex survives. It pairs with
                    // readValue in the constructor.
                    dest.writeValue(Sex)
                    dest.writeString(TypeId)
                    dest.writeString(TypeName)
                }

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

        data class DicType(
            var Nmae: String? = "",
            var NovelList: ArrayList<Novel>? = ArrayList(),
            var ImgUrl: String? = "",
            var TypeId: String? = "",
            var HomeReferrals: String? = "",
            var BookListId: String? = "",
            var TypeList: List<BookType>? = emptyList(),
            var Sliders: List<Slider>? = emptyList(),
            var Stamp: Long? = null,
            //是否是限时免费
            var isTimeLimit: Boolean = false,
            var isNew: Boolean = false,
            var ShowType:Int=0,
            var showGradle:Boolean=false
        ) : BaseMultipleItem(0, 1) {

            data class Novel(
                var Author: String? = "",
                var Description: String? = "",
                var BookListId: String? = "",
                var Grade: Float? = 0f,
                var ImgUrl: String? = "",
                var NovelId: String? = "",
                var NovelName: String? = "",
                var TypeName: String? = "",
                var IsEnd: Boolean? = false,
                var ViewCount: String? = ""
            ) : BaseMultipleItem(1, 1)


            data class BookType(
                var Nmae: String? = "",
                var ImgUrl: String? = "",
                var TypeId: String? = "",
                var PopularityTitle: String? = "",
                var PopularityRemark: String? = ""
            ) : BaseMultipleItem(1, 1)


        }
    }

    data class Slider(
        var LinkUrl: String? = "",
        var BookListId: String? = "",
        var HomeReferrals: String? = "",

        //推荐标题
        var Title: String? = "",
        //标签
        var TypeLable: String? = "",
        var NovelId: String? = "",
        var ImgUrl: String? = "",
        var BookTotal: String? = "",
        var SliderType: String? = "",
        var SliderItemId: Int? = 0,
        var SliderItemName: String? = "",
        var ViewCount: Int? = 0
    )

}

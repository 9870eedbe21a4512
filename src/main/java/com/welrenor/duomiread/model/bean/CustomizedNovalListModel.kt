package com.welrenor.duomiread.model.bean

import android.os.Parcel
import android.os.Parcelable

/*
 * 小说列表
 * */
class CustomizedNovalListModel() : Parcelable {
    var NovelId: Int? = 0
    var NovelName: String? = ""
    var ImgUrl: String? = ""
    var Author: String? = ""
    var Description: String? = ""
    var TypeName: String? = ""
    /**
     * State is neither written nor read below, so a copy rebuilt from a Parcel always has State 1.
     */
    var State: Int? = 1

    /**
     * Read order mirrors writeToParcel: NovelId, NovelName, ImgUrl, Author, Description, TypeName.
     */
    constructor(parcel: Parcel) : this() {
        NovelId = parcel.readValue(Int::class.java.classLoader) as? Int
        NovelName = parcel.readString()
        ImgUrl = parcel.readString()
        Author = parcel.readString()
        Description = parcel.readString()
        TypeName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(NovelId)
        parcel.writeString(NovelName)
        parcel.writeString(ImgUrl)
        parcel.writeString(Author)
        parcel.writeString(Description)
        parcel.writeString(TypeName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomizedNovalListModel> {
        override fun createFromParcel(parcel: Parcel): CustomizedNovalListModel {
            return CustomizedNovalListModel(parcel)
        }

        /**
         * Slots start null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<CustomizedNovalListModel?> {
            return arrayOfNulls(size)
        }
    }
}

package com.welrenor.duomiread.mvp.message.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Field defaults apply only to the no-arg constructor; the parcel constructor can leave any field
 * null.
 */
class MsgModel() : Parcelable {

    var Id: Int? = 0
    var Type: Int? = 0
    var SourceId: Int? = 0
    var Title: String? = ""
    var URL: String? = ""
    var Description: String? = ""
    var Status: Int? = 0
    var NovelId: Int? = 0
    var CreateTime: String? = ""
    var ImgUrl: String? = ""

    /**
     * Reads must follow the exact order and kinds used in writeToParcel; reordering either side
     * shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        Id = parcel.readValue(Int::class.java.classLoader) as? Int
        Type = parcel.readValue(Int::class.java.classLoader) as? Int
        SourceId = parcel.readValue(Int::class.java.classLoader) as? Int
        Title = parcel.readString()
        URL = parcel.readString()
        Description = parcel.readString()
        Status = parcel.readValue(Int::class.java.classLoader) as? Int
        NovelId = parcel.readValue(Int::class.java.classLoader) as? Int
        CreateTime = parcel.readString()
        ImgUrl = parcel.readString()
    }

    /**
     * writeValue keeps a null Int as null, which writeInt cannot do; writeString also accepts
     * null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(Id)
        parcel.writeValue(Type)
        parcel.writeValue(SourceId)
        parcel.writeString(Title)
        parcel.writeString(URL)
        parcel.writeString(Description)
        parcel.writeValue(Status)
        parcel.writeValue(NovelId)
        parcel.writeString(CreateTime)
        parcel.writeString(ImgUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MsgModel> {
        override fun createFromParcel(parcel: Parcel): MsgModel {
            return MsgModel(parcel)
        }

        override fun newArray(size: Int): Array<MsgModel?> {
            return arrayOfNulls(size)
        }
    }

}

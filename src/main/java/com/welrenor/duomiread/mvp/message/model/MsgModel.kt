/*
 * Holds one message record that Gson maps from the server's capitalized JSON keys, and lets it be
 * passed between Android components in a Parcel. A Parcel stores no field names, so the parcel
 * constructor and writeToParcel must handle the ten fields in the same order and with matching
 * calls. CREATOR is the entry the platform uses to rebuild instances.
 */
package com.welrenor.duomiread.mvp.message.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class MsgModel() : Parcelable {

    /**
     * The fields are nullable but start with non-null defaults. A key missing from the JSON keeps
     * its default, while an explicit JSON null leaves the field null.
     */
    @SerializedName("Id") var id: Int? = 0
    @SerializedName("Type") var type: Int? = 0
    @SerializedName("SourceId") var sourceId: Int? = 0
    @SerializedName("Title") var title: String? = ""
    @SerializedName("URL") var uRL: String? = ""
    @SerializedName("Description") var description: String? = ""
    @SerializedName("Status") var status: Int? = 0
    @SerializedName("NovelId") var novelId: Int? = 0
    @SerializedName("CreateTime") var createTime: String? = ""
    @SerializedName("ImgUrl") var imgUrl: String? = ""

    constructor(parcel: Parcel) : this() {
        // readValue with as? Int returns null when a null Int was written, so nullable numbers
        // survive the round trip.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        type = parcel.readValue(Int::class.java.classLoader) as? Int
        sourceId = parcel.readValue(Int::class.java.classLoader) as? Int
        title = parcel.readString()
        uRL = parcel.readString()
        description = parcel.readString()
        status = parcel.readValue(Int::class.java.classLoader) as? Int
        novelId = parcel.readValue(Int::class.java.classLoader) as? Int
        createTime = parcel.readString()
        imgUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(type)
        parcel.writeValue(sourceId)
        parcel.writeString(title)
        parcel.writeString(uRL)
        parcel.writeString(description)
        parcel.writeValue(status)
        parcel.writeValue(novelId)
        parcel.writeString(createTime)
        parcel.writeString(imgUrl)
    }

    /**
     * 0 means the parcel carries no special objects such as file descriptors.
     */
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

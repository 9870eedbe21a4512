/*
 * Carries five Gson-mapped fields that can pass through an Android Parcel. The Parcel constructor
 * reads values back in exactly the order writeToParcel writes them, and CREATOR rebuilds instances
 * by calling that constructor.
 */
package com.welrenor.duomiread.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class CustomizedModel() : Parcelable {
    @SerializedName("DicTypeId") var dicTypeId: String? = ""
    @SerializedName("TypeName") var typeName: String? = ""
    @SerializedName("ImgUrl") var imgUrl: String? = ""
    @SerializedName("ImgUrl1") var imgUrl1: String? = ""
    @SerializedName("State") var state: Int? = 0

    constructor(parcel: Parcel) : this() {
        dicTypeId = parcel.readString()
        typeName = parcel.readString()
        imgUrl = parcel.readString()
        imgUrl1 = parcel.readString()
        // writeValue stores state with a type tag, so a null value round-trips; the as? cast gives
        // null for any stored value that is not an Int.
        state = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dicTypeId)
        parcel.writeString(typeName)
        parcel.writeString(imgUrl)
        parcel.writeString(imgUrl1)
        parcel.writeValue(state)
    }

    /**
     * Zero means no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomizedModel> {
        override fun createFromParcel(parcel: Parcel): CustomizedModel {
            return CustomizedModel(parcel)
        }

        override fun newArray(size: Int): Array<CustomizedModel?> {
            return arrayOfNulls(size)
        }
    }
}

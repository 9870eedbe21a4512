package com.welrenor.duomiread.model.bean

import android.os.Parcel
import android.os.Parcelable

class CustomizedModel() : Parcelable {
    var DicTypeId: Int? = 0
    var TypeName: String? = ""
    var ImgUrl: String? = ""
    var ImgUrl1: String? = ""
    var State: Int? = 0

    /**
     * Fields must be read in exactly the order writeToParcel writes them, or values shift into the
     * wrong properties.
     */
    constructor(parcel: Parcel) : this() {
        // readValue pairs with writeValue, so a null Int survives the round trip; as? gives null
        // for any non-Int value.
        DicTypeId = parcel.readValue(Int::class.java.classLoader) as? Int
        TypeName = parcel.readString()
        ImgUrl = parcel.readString()
        ImgUrl1 = parcel.readString()
        State = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(DicTypeId)
        parcel.writeString(TypeName)
        parcel.writeString(ImgUrl)
        parcel.writeString(ImgUrl1)
        parcel.writeValue(State)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR field by name to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<CustomizedModel> {
        override fun createFromParcel(parcel: Parcel): CustomizedModel {
            return CustomizedModel(parcel)
        }

        override fun newArray(size: Int): Array<CustomizedModel?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds a Gson-mapped entry of seven fields and supports Android Parcel transfer. writeToParcel
 * writes six strings, and the Parcel constructor reads them back in the same order; CREATOR calls
 * that constructor.
 */
package com.welrenor.duomiread.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/*
 * 小说列表
 * */
class CustomizedNovalListModel() : Parcelable {
    @SerializedName("NovelId") var novelId: String? = ""
    @SerializedName("NovelName") var novelName: String? = ""
    @SerializedName("ImgUrl") var imgUrl: String? = ""
    @SerializedName("Author") var author: String? = ""
    @SerializedName("Description") var description: String? = ""
    @SerializedName("TypeName") var typeName: String? = ""
    /**
     * The default is 1 rather than 0, so an entry built without a State value reports 1.
     */
    @SerializedName("State") var state: Int? = 1

    /**
     * The reads must follow writeToParcel's order exactly, because a Parcel holds no field names;
     * a new field must go at the same position in both methods.
     */
    constructor(parcel: Parcel) : this() {
        novelId = parcel.readString()
        novelName = parcel.readString()
        imgUrl = parcel.readString()
        author = parcel.readString()
        description = parcel.readString()
        typeName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(novelId)
        parcel.writeString(novelName)
        parcel.writeString(imgUrl)
        parcel.writeString(author)
        parcel.writeString(description)
        parcel.writeString(typeName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomizedNovalListModel> {
        override fun createFromParcel(parcel: Parcel): CustomizedNovalListModel {
            return CustomizedNovalListModel(parcel)
        }

        override fun newArray(size: Int): Array<CustomizedNovalListModel?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Models a pop-up payload as two lists: NewList of nested WindowBean entries and RemoveList of
 * strings. Both are empty when the key is absent, since every parameter has a default.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

/**
 * 弹窗实体类
 */
data class PopUpWindowBean(var NewList: ArrayList<WindowBean>? = ArrayList(),
                           var RemoveList: List<String>? = emptyList()
                           ) {

    /**
     * LogicValue alone is a non-nullable Int. Keys without an annotation, such as ChannelId or
     * UserType, are matched by the property name exactly as written.
     */
    data class WindowBean(var BookStorePageIndex: Int? = 0,
                          var ChannelId: String? = "",
                          var Id: String? = "",
                          @SerializedName("ImgUrl") var imgUrl: String? = "",
                          var LogicType: String? = "",
                          var LogicValue: Int = 0,
                          @SerializedName("Name") var name: String? = "",
                          @SerializedName("SourceId") var sourceId: Int? = 0,
                          @SerializedName("Type") var type: String? = "",
                          var UserType: Int? = 0) {
    }
}

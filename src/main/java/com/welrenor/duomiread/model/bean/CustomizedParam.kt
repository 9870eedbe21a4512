/*
 * Gson writes its single value under the TypeId key.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

/*
* 个性定制
* */
class CustomizedParam {
    @SerializedName("TypeId") var typeId: String = ""
}

/*
 * Holder for one value that Gson serialises under the NovelId key.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

class CustomizedNovalParam {
    @SerializedName("NovelId") var novelId: String = ""
}

package com.welrenor.duomiread.model.bean

import java.util.ArrayList
import com.google.gson.annotations.SerializedName

/**
 * 首页tab的item数据
 * */
data class IndexTabItemBean(
        @SerializedName("NovelList") var novelList: ArrayList<IndexTabBean.Lists.DicType.Novel>? = arrayListOf(),
        @SerializedName("BookListDetail") var bookListDetail: IndexTabBean.Slider? = null
)

package com.welrenor.duomiread.model.bean

import java.util.ArrayList

/**
 * 首页tab的item数据
 * */
data class IndexTabItemBean(
        var NovelList: ArrayList<IndexTabBean.Lists.DicType.Novel>? = arrayListOf(),
        var BookListDetail: IndexTabBean.Slider? = null
)

package com.welrenor.duomiread.model.bean

/*
* 个性定制
* */
class CustomizedParam {
    /**
     * TypeId is non-null, so it can be assigned but never cleared to null.
     */
    var TypeId: String = ""
}

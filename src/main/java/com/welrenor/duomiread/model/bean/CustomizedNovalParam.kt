package com.welrenor.duomiread.model.bean

class CustomizedNovalParam {
    /**
     * NovelId is a String here, while CustomizedNovalListModel holds it as an Int.
     */
    var NovelId: String = ""
}

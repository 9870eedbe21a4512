package com.welrenor.duomiread.model.bean

/**
 * Every field defaults to zero or empty text, so a no-argument instance is possible.
 */
data class AccountInfoBean(
    var ActiveValue: Int = 0,
    var BookBean: Int = 0,
    var BookCoin: Int = 0,
    var BookCoupon: Int = 0,
    var CutValue: Int = 0,
    var FragmentValue: Int = 0,
    var Mark: String = "",
    var ReadTime: Int = 0,
    var VipType: Int = 0,
    var Level: Int = 0,
    var LevelValue: Int = 0,
    var PromotionValue: Int = 0,
    var ActiveTotal: Int = 0,
    var VipEndTime: String = "",
    var VipImgUrl: String = ""
)

/*
 * Builds a list item whose image and caption default to the current user's avatar and nickname.
 */
package com.welrenor.duomiread.model.bean

import com.zennorex.appbase.base.BaseMultipleItem
import com.welrenor.duomiread.mvp.user.AccountHelper

/**
 * Omitted arguments call AccountHelper.getUser() at each construction, so the defaults follow
 * whichever user is current then.
 */
data class IndexTabCustomBean(var imgUrl: String? = AccountHelper.getUser().headimgurl,
                              var contetn: String? = AccountHelper.getUser().nickName + "的私人订制"
) : BaseMultipleItem(4, 1)

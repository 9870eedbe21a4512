/*
 * Sends statistics reports without waiting on them. Each public helper builds a request from an id
 * and a type code. It is sent on the io scheduler and its reply handled on the main thread. Only
 * shareStat passes the reply on; the others drop it.
 */
package com.welrenor.duomiread.utils

import com.welrenor.duomiread.model.bean.BaseBuryingRequest
import com.welrenor.duomiread.model.bean.ChapterDetailRequest
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookstoreApi
import com.welrenor.duomiread.model.remote.api.UserApi
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 埋点统计。Type：1 选择性别，2 发现点击，3 进入书城，4 进入搜索，5 进入书籍详情，6 搜索词，7 未签到
 */
object ModuleUtils {

    /**
     * Sends an empty id with the given type, for the codes that carry no id.
     */
    fun appDataBurying(type: String) = burying("", type)

    fun sexSelect(sex: String) = burying(sex, "1")

    fun discoveryClick(id: String) = burying(id, "2")

    fun searchStat(keyword: String) = burying(keyword, "6")

    fun SignStat() = burying("", "7")

    /**
     * 统计分享次数，成功后把服务端的提示交给 onMsg
     */
    fun shareStat(novelId: String, onMsg: ((String) -> Unit)? = null) =
            send(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java).shareStat(ChapterDetailRequest(novelId))) { onMsg?.invoke(it) }

    private fun burying(id: String, type: String) =
            send(RetrofitUtil.getInstance().getProxy(UserApi::class.java).appDataBurying(BaseBuryingRequest(id, type))) {}

    /** 统计失败只打日志 */
    private fun send(call: Observable<String>, onNext: (String) -> Unit) {
        // Errors only reach printStackTrace, so a failed report never reaches the caller.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, { it.printStackTrace() })
    }
}

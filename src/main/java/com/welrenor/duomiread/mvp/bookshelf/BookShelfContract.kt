/*
 * Defines the bookshelf screen's MVP pair: the Presenter's methods start network requests and the
 * View receives their outcomes. For example, shelvesList ends in showShelvesList or
 * showShelvesListFail, and shelvesDel ends in ShelvesRemoveSuccess or ShelvesRemoveFail.
 */
package com.welrenor.duomiread.mvp.bookshelf

import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.model.bean.NovelDetailBean
import com.welrenor.duomiread.model.bean.ShelfListBean
import com.welrenor.duomiread.model.bean.SignBean

interface BookShelfContract {

    interface View : MvpView {

        fun showShelvesList(list: ShelfListBean?)

        fun showShelvesListFail()

        fun showSign(bean: SignBean)

        fun ShelvesRemoveSuccess()

        fun gotoRead(bean: NovelDetailBean?)

        fun ShelvesRemoveFail()
    }

    interface Presenter : MvpPresenter {

        fun getSign()

        /**
         * sort may be null; the presenter passes it into the request unchanged.
         */
        fun shelvesList(typeId: Int, page: Int, sort: Int?)

        fun shelvesDel(data: MutableList<ShelfListBean.Record>, type: String)

        fun getNovelDetails(novelId: String?)

        fun updateShelf(recordlId: Int?)

        fun shelvesListNovelUpdate(novelId: String?)
    }
}

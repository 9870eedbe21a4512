/*
 * Gives an open base that implements every BookShelfContract.View callback with an empty body, so
 * a subclass overrides only the results it handles and ignores the rest; construction passes the
 * view on to BaseControl.
 */
package com.welrenor.duomiread.mvp.bookshelf

import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.base.BaseControl
import com.welrenor.duomiread.model.bean.NovelDetailBean
import com.welrenor.duomiread.model.bean.ShelfListBean
import com.welrenor.duomiread.model.bean.SignBean

open class BookShelfControl(view: MvpView) : BaseControl(view), BookShelfContract.View {

    override fun showShelvesList(list: ShelfListBean?) {

    }

    override fun showShelvesListFail() {
    }

    override fun showSign(bean: SignBean) {
    }

    override fun ShelvesRemoveSuccess() {
    }

    override fun ShelvesRemoveFail() {
    }

    override fun gotoRead(bean: NovelDetailBean?) {

    }

}

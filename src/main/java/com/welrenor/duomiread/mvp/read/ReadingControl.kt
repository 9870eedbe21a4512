/*
 * Gives every ReadingContract.View callback an empty body, so a screen can extend this class and
 * override only the callbacks it needs. The MvpView passed in is handed to BaseControl.
 */
package com.welrenor.duomiread.mvp.read

import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.base.BaseControl
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.BookChapterBean
import com.welrenor.duomiread.model.bean.TypefaceBean

open class ReadingControl(view: MvpView) : BaseControl(view), ReadingContract.View {
    override fun showShareUrl(url: String) {

    }
    override fun showCategory(bookChapterList: MutableList<out BookChapterBean>?) {

    }
    override fun showTypeFace(value: MutableList<TypefaceBean>) {

    }


    override fun finishChapter() {

    }

    override fun showAccountInfo(bean: AccountInfoBean) {
    }
    override fun unlockSuccess() {
    }
    override fun errorChapter() {

    }
    override fun addShelvesSuccess(needFinish: Boolean) {
    }
    /**
     * The unlock status is dropped unless a subclass overrides this.
     */
    override fun showIsUnlock(status: Boolean) {
    }
}

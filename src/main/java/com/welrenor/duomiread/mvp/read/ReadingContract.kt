/*
 * Declares the MVP contract for the reading screen. The Presenter takes requests for the catalog,
 * chapter content, typefaces, the shelf, wallet balance, unlocking, sharing and reading records,
 * and results come back through the View callbacks.
 */
package com.welrenor.duomiread.mvp.read

import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.BookChapterBean
import com.welrenor.duomiread.model.bean.TypefaceBean
import com.welrenor.duomiread.widget.page.TxtChapter

interface ReadingContract {
    interface View: MvpView {
            /**
             * The list may be null, so implementations must handle a missing catalog.
             */
            fun showCategory(bookChapterList: MutableList<out BookChapterBean>?)
            fun finishChapter()
            fun errorChapter()
            fun addShelvesSuccess(needFinish:Boolean)
            //获取是否解锁
            fun showIsUnlock(status:Boolean)
            //解锁成功
            fun unlockSuccess()
            //分享链接
            fun showShareUrl(url:String)
            //获取钱包余额
            fun showAccountInfo(bean: AccountInfoBean)
            fun showTypeFace(value:MutableList<TypefaceBean>)
    }
  interface Presenter : MvpPresenter {
        fun loadCategory(novelId:String?)
        /**
         * Returns nothing, so any outcome has to reach the screen through View callbacks.
         */
        fun loadChapter(novelId:String?,bookChapters:MutableList<out TxtChapter>)
        fun updateStartEndReadTime(type:Int)
        fun typeface()
        //加入书架
        fun addShelves(novelId:String?,needFinish:Boolean)
        fun accountInfo()
        fun isUnlock(novelId:String?,sectionNo:String?)
        fun unlockChapter(novelId:String?,sectionNo:String?,typeId:String?)
        fun shareUrl(novelId:String?)
        fun readRecord(novelId:String?,sectionNo:String?)
  }
}

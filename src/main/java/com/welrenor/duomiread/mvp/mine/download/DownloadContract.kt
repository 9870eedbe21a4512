/*
 * Pairs each download-list request with the view callback it feeds: getDownloadingList leads to
 * showDownloading, and getDownloadedList(isAsc) leads to showDownloaded.
 */
package com.welrenor.duomiread.mvp.mine.download

import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.model.bean.DownloadBean

interface DownloadContract {

    interface View : MvpView{

        fun showDownloading(value : List<DownloadBean>)

        fun showDownloaded(value : List<DownloadBean>)
    }

    interface Presenter : MvpPresenter{

        fun getDownloadingList()

        fun getDownloadedList(isAsc : Boolean)
    }
}

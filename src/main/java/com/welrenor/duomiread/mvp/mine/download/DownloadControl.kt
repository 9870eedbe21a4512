/*
 * Empty implementation of the download view callbacks on top of BaseControl, so a caller overrides
 * only the callbacks it needs.
 */
package com.welrenor.duomiread.mvp.mine.download

import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.base.BaseControl
import com.welrenor.duomiread.model.bean.DownloadBean

open class DownloadControl(view : MvpView) : BaseControl(view), DownloadContract.View {


    override fun showDownloading(value: List<DownloadBean>) {

    }

    override fun showDownloaded(value: List<DownloadBean>) {

    }

}

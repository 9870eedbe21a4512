/*
 * Declares the view callback for version results and the presenter call that requests them.
 */
package com.welrenor.duomiread.mvp.main

import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.model.bean.VersionInfoBean

/**
 * mvp协议
 */
interface MainContract {

    interface View: MvpView{
        fun showVersionInfo(bean:VersionInfoBean)
    }

    interface Presenter: MvpPresenter{

        fun getVersionInfo(versionCode: Int)

    }

}

package com.welrenor.duomiread.mvp.main

import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.base.BaseControl
import com.welrenor.duomiread.model.bean.VersionInfoBean

/**
 * Gives MainContract.View an empty showVersionInfo, so users override only what they need.
 */
open class MainControl (view: MvpView): BaseControl(view),MainContract.View{
    override fun showVersionInfo(bean: VersionInfoBean) {

    }

}

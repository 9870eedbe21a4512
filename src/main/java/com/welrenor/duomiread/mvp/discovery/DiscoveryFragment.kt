/*
 * Shows the discovery_fragment layout with no presenter behind it.
 */
package com.welrenor.duomiread.mvp.discovery

import com.zennorex.appbase.base.BaseAppCompatFragment
import com.zennorex.appbase.mvp.MvpPresenter
import com.welrenor.duomiread.R

class DiscoveryFragment : BaseAppCompatFragment() {
    override fun init() {
        super.init()
        // Hides the loading animation right after base setup, because this screen starts no
        // loading of its own.
        stopLoadingAnima()
    }

    override fun getLayoutId(): Int {
        return R.layout.discovery_fragment
    }

    override fun getPresenter(): MvpPresenter? {
        return null
    }
}

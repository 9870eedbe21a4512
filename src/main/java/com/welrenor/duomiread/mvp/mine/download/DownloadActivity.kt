/*
 * Hosts two fragments in a ViewPager, the in-progress downloads first and the finished ones
 * second. The tabs are labelled from an array in the same order. Titles are matched to pages only
 * by position, so adding or reordering a fragment needs the array changed in step.
 */
package com.welrenor.duomiread.mvp.mine.download

import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.base.BaseViewpagerAdapter
import com.zennorex.appbase.mvp.MvpPresenter
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.mine.download.downloaded.DownloadedFragment
import com.welrenor.duomiread.mvp.mine.download.downloading.DownloadingFragment
import kotlinx.android.synthetic.main.download_activity.*

/**
 * 我的下载：“下载中”与“已下载”两个标签页
 */
class DownloadActivity : BaseActivity() {

    override fun setViewId(): Int = R.layout.download_activity

    override fun getPresenter(): MvpPresenter? = null

    override fun initData() {
        super.initData()
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("我的下载")
        toolbar.addOnBackListener(View.OnClickListener { onBackPressed() })
        val adapter = BaseViewpagerAdapter(supportFragmentManager)
        adapter.addFragment(DownloadingFragment())
        adapter.addFragment(DownloadedFragment())
        viewPager.adapter = adapter
        tabLayout.setViewPager(viewPager, arrayOf("下载中", "已下载"))
    }
}

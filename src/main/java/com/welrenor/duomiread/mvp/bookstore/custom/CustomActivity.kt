/*
 * Builds the custom preference screen: a toolbar with a back button and a swipeable pager holding
 * two CustomFragment pages, the first given SEX_MALE and the second SEX_FEMALE through the "SEX"
 * argument. A sliding tab strip is bound to the pager with one label per page. The order of the
 * label array must match the order in which the fragments are added.
 */
package com.welrenor.duomiread.mvp.bookstore.custom

import android.os.Bundle
import android.view.View

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.base.BaseViewpagerAdapter
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.view.CommonToolBar
import com.flyco.tablayout.SlidingTabLayout
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.widget.ViewPagerEx

/**
 * @function 私人订制页面
 *
 */
class CustomActivity : BaseActivity() {
    override fun setViewId(): Int {
        return R.layout.category_activity
    }

    override fun getPresenter(): MvpPresenter? {
        // No presenter is kept here; each CustomFragment builds its own.
        return null
    }


    private lateinit var adapter: BaseViewpagerAdapter

    override fun initData() {
        super.initData()
        findViewById<CommonToolBar>(R.id.toolbar).apply {
            setStatusBarFontDark(this@CustomActivity)
            setTitleContent("私人订制")
            addOnBackListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }
            })
        }

        adapter = BaseViewpagerAdapter(supportFragmentManager)
        // The arguments are set before the fragment is added, and CustomFragment.getData reads SEX
        // from them to choose which types to load.
        adapter.addFragment(CustomFragment().apply {
            arguments = Bundle().apply {
                putInt("SEX",CommonConstants.SEX_MALE)
            }
        })

        adapter.addFragment(CustomFragment().apply {
            arguments = Bundle().apply {
                putInt("SEX",CommonConstants.SEX_FEMALE)
            }
        })


        findViewById<ViewPagerEx>(R.id.viewPager).setSmoothScrollEnabled(true)
        findViewById<ViewPagerEx>(R.id.viewPager).setPagingEnabled(true)
        // The pager gets its adapter before the tab strip is bound at the next step, because the
        // strip is built from the pager's pages.
        findViewById<ViewPagerEx>(R.id.viewPager).adapter = adapter

        findViewById<SlidingTabLayout>(R.id.tabLayout).setViewPager(findViewById<ViewPagerEx>(R.id.viewPager),arrayOf("男生","女生"))
    }
}

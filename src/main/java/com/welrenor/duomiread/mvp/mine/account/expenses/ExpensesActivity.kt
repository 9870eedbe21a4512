/*
 * Shows spending records in three swipeable tabs. initData builds one ExpensesFragment per tab and
 * tells each its record kind through the TYPE argument (1, 2, 3). It then binds the fragments to
 * the view pager, whose tab titles follow the same order.
 */
package com.welrenor.duomiread.mvp.mine.account.expenses

import android.os.Bundle
import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.base.BaseViewpagerAdapter
import com.zennorex.appbase.mvp.MvpPresenter
import com.welrenor.duomiread.R
import kotlinx.android.synthetic.main.expenses_activity.*

class ExpensesActivity : BaseActivity() {
  private  lateinit var  adapter:BaseViewpagerAdapter
    override fun setViewId(): Int =R.layout.expenses_activity

    // No presenter here, because each ExpensesFragment loads its own data.
    override fun getPresenter(): MvpPresenter?=null

    override fun initData() {
        super.initData()
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("消费记录")
        toolbar.addOnBackListener(View.OnClickListener {
            onBackPressed()
        })
        adapter= BaseViewpagerAdapter(supportFragmentManager)
        adapter.addFragment(ExpensesFragment().apply {
            arguments=Bundle().apply {
                putInt("TYPE",1)
            }
        })
        adapter.addFragment(ExpensesFragment().apply {
            arguments=Bundle().apply {
                putInt("TYPE",2)
            }
        })
        adapter.addFragment(ExpensesFragment().apply {
            arguments=Bundle().apply {
                putInt("TYPE",3)
            }
        })
        viewPager.setSmoothScrollEnabled(true)
        viewPager.setPagingEnabled(true)
        viewPager.adapter=adapter
        // With three pages and a limit of 3, every tab's fragment is kept. The fragments are
        // created together rather than on the first swipe to them.
        viewPager.offscreenPageLimit=3
        tabLayout.setViewPager(viewPager,arrayOf("书币","书豆","书券"))
    }
}

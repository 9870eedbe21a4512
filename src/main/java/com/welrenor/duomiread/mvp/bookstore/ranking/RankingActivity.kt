/*
 * Builds a two-page ranking screen: a toolbar with back navigation, a swipeable pager that holds
 * two RankingFragment instances, and a sliding tab strip bound to that pager. startActivity writes
 * the "IsBOY" extra, and initData reads it back to pick the starting page. The first fragment gets
 * SEX_MALE and the second gets SEX_FEMALE, so tab index 1 is always the female list.
 */
package com.welrenor.duomiread.mvp.bookstore.ranking

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.base.BaseAppCompatFragment
import com.zennorex.appbase.base.BaseViewpagerAdapter
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.view.CommonToolBar
import com.flyco.tablayout.SlidingTabLayout
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.widget.ViewPagerEx

class RankingActivity : BaseActivity() {
    companion object {
        fun startActivity(context: Context?, isBoy: Boolean?) {
            val intent = Intent(context, RankingActivity::class.java)
            intent.putExtra("IsBOY", isBoy)
            context?.startActivity(intent)
        }
    }

    private lateinit var adapter: BaseViewpagerAdapter
    override fun getPresenter(): MvpPresenter? {
        return null
    }

    override fun setViewId(): Int {
        return R.layout.category_activity
    }

    override fun initData() {
        super.initData()
        findViewById<CommonToolBar>(R.id.toolbar).apply {
            setStatusBarFontDark(this@RankingActivity)
            setTitleContent("排行榜")
            addOnBackListener(View.OnClickListener { onBackPressed() })
        }
        // Fragments are added in display order, and the two tab titles passed to setViewPager
        // below must follow that same order.
        adapter = BaseViewpagerAdapter(supportFragmentManager)
        adapter.addFragment(RankingFragment().apply {
            arguments = Bundle().apply {
                putInt("SEX", CommonConstants.SEX_MALE)
            }
        })
        adapter.addFragment(RankingFragment().apply {
            arguments = Bundle().apply {
                putInt("SEX", CommonConstants.SEX_FEMALE)
            }
        })
        findViewById<ViewPagerEx>(R.id.viewPager).setSmoothScrollEnabled(true)
        findViewById<ViewPagerEx>(R.id.viewPager).setPagingEnabled(true)
        findViewById<ViewPagerEx>(R.id.viewPager).adapter = this@RankingActivity.adapter
        // The pager already has its adapter here, and the two titles map to page 0 and page 1.
        findViewById<SlidingTabLayout>(R.id.tabLayout).setViewPager(
                findViewById<ViewPagerEx>(R.id.viewPager),
                arrayOf("男生", "女生"))
        // A missing extra reads as true and keeps the first tab. Only an explicit false switches
        // to index 1, the SEX_FEMALE page.
        val isBOY = intent.getBooleanExtra("IsBOY",true)
        if(isBOY != true){
            findViewById<SlidingTabLayout>(R.id.tabLayout).currentTab = 1
        }
    }
}

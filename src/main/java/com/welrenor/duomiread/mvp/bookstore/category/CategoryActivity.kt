/*
 * Builds a two-tab category screen with a male tab and a female tab. Each tab is a
 * CategoryFragment told its sex through the "SEX" argument and paged by a ViewPager under a tab
 * strip. An optional parcelable in the intent picks the opening tab and hands its typeId only to
 * the fragment whose sex matches. A boolean extra can also switch to the second tab, and the
 * toolbar's more button opens search.
 */
package com.welrenor.duomiread.mvp.bookstore.category

import android.os.Bundle
import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.base.BaseViewpagerAdapter
import com.zennorex.appbase.mvp.MvpPresenter
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.mvp.bookstore.search.SearchActivity
import kotlinx.android.synthetic.main.category_activity.*

class CategoryActivity : BaseActivity() {

    // Null when the intent has no parcelable under CommonConstants.KEY. Every use is a safe call,
    // so null matches neither sex and neither tab gets a typeId.
    private var bean: IndexTabBean.Lists.HobbyLists.DicType ?= null

    private lateinit var adapter: BaseViewpagerAdapter

    override fun initData() {
        super.initData()

        toolbar.apply {
            setStatusBarFontDark(this@CategoryActivity)
            setTitleContent("分类")
            addOnBackListener(View.OnClickListener { onBackPressed() })
            setMoreResource(R.drawable.search_ic)
            addOnMoreListener(View.OnClickListener {
                nextActivity(SearchActivity::class.java)
            })
        }

        bean = intent.getParcelableExtra(CommonConstants.KEY)
        adapter = BaseViewpagerAdapter(supportFragmentManager).apply {
            //男生
            addFragment(CategoryFragment().apply {
                val bundle = Bundle().apply {
                    putInt("SEX", CommonConstants.SEX_MALE)
                    if (bean?.sex == CommonConstants.SEX_MALE) {
                        putString(CommonConstants.KEY, bean?.typeId)
                    }
                }
                arguments = bundle
            })
            //女生
            addFragment(CategoryFragment().apply {
                val bundle = Bundle().apply {
                    putInt("SEX", CommonConstants.SEX_FEMALE)
                    if (bean?.sex == CommonConstants.SEX_FEMALE) {
                        putString(CommonConstants.KEY, bean?.typeId)
                    }
                }
                arguments = bundle
            })
        }

        viewPager.apply {
            setSmoothScrollEnabled(true)
            setPagingEnabled(true)
            // Qualified because inside viewPager.apply a bare adapter would name the pager's own
            // property rather than this field.
            adapter = this@CategoryActivity.adapter
        }

        // Titles follow the addFragment order, so index 0 is male and index 1 is female.
        tabLayout.setViewPager(viewPager, arrayOf("男生", "女生"))
        if (bean?.sex == CommonConstants.SEX_FEMALE) {
            viewPager.currentItem = 1
        }

        // The extra defaults to true, so only an explicit false moves to the female tab, whatever
        // the bean check above decided.
        if (!intent.getBooleanExtra("IsBOY", true)) {
            tabLayout.currentTab = 1
        }

    }

    override fun setViewId(): Int = R.layout.category_activity

    override fun getPresenter(): MvpPresenter?  = null
}

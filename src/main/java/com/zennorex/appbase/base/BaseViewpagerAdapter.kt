/*
 * Pager adapter backed by a growing list. addFragment appends fragments and notifies the pager,
 * and getItem and getCount read that list by position.
 */
package com.zennorex.appbase.base

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * ViewPager 的 Fragment 适配器，页面按 addFragment 的顺序排列
 */
class BaseViewpagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val fragments = ArrayList<Fragment>()

    fun addFragment(vararg fragments: Fragment) {
        this.fragments.addAll(fragments)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}

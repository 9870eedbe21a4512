/*
 * Handles taps on the catalogue list in the reading screen. It closes the slide-out drawer at the
 * start edge, then asks ReadActivity to open the tapped entry, passing the activity's
 * reverse-order flag together with the raw list position.
 */
package com.welrenor.duomiread.mvp.read

import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ListView

import com.welrenor.duomiread.R

/**
 * 点击目录item监听
 */
class CatalogItemClickListener(private val listView: ListView, private val activity: ReadActivity) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        activity.findViewById<DrawerLayout>(R.id.mDlSlide).closeDrawer(Gravity.START)
        activity.setCatalogItem(activity.isReverseOrder, position)
    }
}

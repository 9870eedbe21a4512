/*
 * Opens the catalog page for the book that the detail activity is showing.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.content.Intent
import android.view.View
import com.welrenor.duomiread.mvp.bookstore.catalog.CatalogActivity
import com.welrenor.duomiread.mvp.read.CurrentBookManager

/**
 * 查看目录：当前书交给 CurrentBookManager，打开目录页
 */
class CatalogClickListener(private val control: BookDetailPresenterControl) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = control.activity
        CurrentBookManager.setCollBook(activity.mCollBookBean)
        // CurrentBookManager is set first so the catalog page can read the book. The mCuntinue
        // flag is copied from this activity's intent and is false when absent.
        activity.startActivity(Intent(activity, CatalogActivity::class.java)
                .putExtra("mCuntinue", activity.intent.getBooleanExtra("mCuntinue", false)))
    }
}

/*
 * Exercises two base classes the app builds on: BasePresenter's subscription container and
 * BaseRecyclerViewAdapter's paged loading. The adapter test hosts a RecyclerView in a started
 * activity and counts load-more requests. footer() binds a loading view holder at the last
 * position and idles the main looper so any posted request runs. It then reads the text that
 * footer shows.
 */
package com.zennorex.appbase

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zennorex.appbase.mvp.BasePresenter
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BaseRulesTest {

    /** A fragment unsubscribes when its view goes and keeps its presenter, so later requests must still run. */
    @Test
    fun unSubscribeCancelsRequestsAndKeepsThePresenterUsable() {
        val presenter = object : BasePresenter() {
            // Observable.never never ends by itself, so isDisposed can only become true if the
            // presenter disposed the subscription.
            fun request() = Observable.never<String>().subscribe().also { disposables.add(it) }
        }
        val first = presenter.request()
        presenter.unSubscribe()
        assertTrue(first.isDisposed)
        // A request made after unSubscribe must stay live, so the container must still accept and
        // keep new subscriptions.
        assertFalse(presenter.request().isDisposed)
    }

    /** A page shorter than the request's page size (10) is the last: load-more ends; a full page asks for the next. */
    @Test
    fun showMultiPageReplacesPageOneAppendsLaterPagesAndEndsOnAShortPage() {
        val context = Robolectric.buildActivity(Activity::class.java).setup().get()
        val recyclerView = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        context.setContentView(recyclerView)  // attached, so the footer's request (posted to it) runs
        val adapter = object : BaseRecyclerViewAdapter<String>(recyclerView, android.R.layout.simple_list_item_1, null) {
            override fun convert(helper: BaseViewHolder, item: String) {
                helper.setText(android.R.id.text1, item)
            }
        }
        var requests = 0
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { requests++ }, recyclerView)
        val parent = FrameLayout(context)
        fun footer(): String {
            val footer = adapter.createViewHolder(parent, BaseQuickAdapter.LOADING_VIEW)
            adapter.bindViewHolder(footer, adapter.itemCount - 1)
            ShadowLooper.idleMainLooper()
            return (footer.itemView as TextView).text.toString()
        }

        val full = (1..10).map { "$it" }
        adapter.showMultiPage(full, 1)
        footer()
        // A full first page of 10 items, so binding the footer asks for the next page exactly
        // once.
        assertEquals(1, requests)
        adapter.showMultiPage(listOf("k"), 2)
        assertEquals(full + "k", adapter.data)
        // One item on page 2 is fewer than 10, so it is appended to the first ten and the footer
        // shows the end-of-list text.
        assertEquals("没有更多了", footer())

        adapter.showMultiPage(listOf("x"), 1)
        assertEquals(listOf("x"), adapter.data)
        assertEquals("没有更多了", footer())
        // A short page 1 replaces the data and ends loading at once, so binding its footer asks
        // for nothing and the count stays 1.
        assertEquals(1, requests)

        adapter.showMultiPage(null, 1)
        // A null first page leaves no items, so position 0 holds the empty view.
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, adapter.getItemViewType(0))
    }
}

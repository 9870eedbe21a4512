package com.zennorex.appbase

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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BaseRulesTest {

    /** A fragment unsubscribes on every pause and keeps its presenter, so later requests must still run. */
    @Test
    fun unSubscribeCancelsRequestsAndKeepsThePresenterUsable() {
        val presenter = object : BasePresenter() {
            fun request() = Observable.never<String>().subscribe().also { disposables.add(it) }
        }
        val first = presenter.request()
        presenter.unSubscribe()
        assertTrue(first.isDisposed)
        assertFalse(presenter.request().isDisposed)
    }

    @Test
    fun showMultiPageReplacesPageOneAppendsLaterPagesAndEndsOnAnEmptyPage() {
        val context = RuntimeEnvironment.getApplication()
        val recyclerView = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        val adapter = object : BaseRecyclerViewAdapter<String>(recyclerView, android.R.layout.simple_list_item_1, null) {
            override fun convert(helper: BaseViewHolder, item: String) {
                helper.setText(android.R.id.text1, item)
            }
        }
        var requests = 0
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { requests++ }, recyclerView)

        adapter.showMultiPage(listOf("a", "b"), 1)
        adapter.showMultiPage(listOf("c"), 2)
        assertEquals(listOf("a", "b", "c"), adapter.data)
        adapter.showMultiPage(listOf("x"), 1)
        assertEquals(listOf("x"), adapter.data)

        adapter.showMultiPage(emptyList(), 2)
        val parent = FrameLayout(context)
        val footer = adapter.createViewHolder(parent, BaseQuickAdapter.LOADING_VIEW)
        adapter.bindViewHolder(footer, adapter.itemCount - 1)
        ShadowLooper.idleMainLooper()
        assertEquals("没有更多了", (footer.itemView as TextView).text.toString())
        assertEquals(0, requests)

        adapter.showMultiPage(null, 1)
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, adapter.getItemViewType(0))
    }
}

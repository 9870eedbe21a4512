/*
 * Shows a paged list of books for one category, whose title and type id arrive as the intent
 * extras set by startActivity. initData sets up the toolbar, a vertical RecyclerView with a
 * BookListAdapter, load-more and pull-to-refresh, then fetches the first page. Every fetch goes
 * through getData, which reads the shared page counter: load-more raises it before fetching, and
 * refresh resets it to 1. The callbacks handed to the presenter stop the refresh spinner, then
 * either give the received list to the adapter with the current page or step the page back after a
 * failed later page.
 */
package com.welrenor.duomiread.mvp.bookstore.category.list

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.view.CommonToolBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.NovelBean
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.bookstore.booklist.BookListAdapter

/**
 * @function 分类列表
 *
 */
class CategoryListActivity : BaseActivity() {

    /**
     * 列表适配器
     */
    private var adapter: BookListAdapter? = null
    /**
     * 页码
     */
    private var page = 1

    /**
     * The callbacks look up the refresh layout each time they run, and read adapter and page at
     * that moment, rather than holding references captured at construction.
     */
    private var presenter: BookStorePresenter? = BookStorePresenter(object : BookStoreControl(this) {

        override fun showSonList(bean: List<NovelBean>?) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            // page is read when the response arrives, not when the request was sent, so a refresh
            // or load-more issued in between changes which page the list is shown as.
            adapter?.showMultiPage(bean, page)
        }

        override fun showSonListFail() {
            // The spinner is stopped on failure too. Page 1 is never decremented, so page stays at
            // least 1; for example, a load-more that raises page from 2 to 3 and fails returns it
            // to 2.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            // The page that failed is asked for again by the next load-more.
            if (page > 1) page--
        }
    })

    override fun setViewId(): Int {
        return R.layout.booklist_activity
    }

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    override fun initData() {
        super.initData()
        findViewById<CommonToolBar>(R.id.toolbar).apply {
            setStatusBarFontDark(this@CategoryListActivity)
            // getStringExtra gives null when TITLE was not set, as happens if the activity is
            // started without startActivity.
            setTitleContent(intent.getStringExtra("TITLE"))
            addOnBackListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }
            })
        }

        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)

        // The adapter starts with no rows; rows arrive through showMultiPage.
        adapter = BookListAdapter(null, findViewById<RecyclerView>(R.id.recyclerView))
        adapter?.setOnLoadMoreListener(object: BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // page is raised before the fetch so that getData requests the next page.
                page++
                getData()
            }
        }
        ,findViewById<RecyclerView>(R.id.recyclerView))

        adapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The clicked row is cast to NovelBean, and its novelId opens the detail screen.
                BookDetailActivity.startActivity(context, (adapter.data[position] as NovelBean).novelId)
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // First fetch, with page still at its initial 1.
        getData()

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh always restarts from the first page.
                page = 1
                getData()
            }
        })
    }

    /**
     * 获取分类列表
     */
    fun getData() {
        // TYPEID is read from the intent on every call, so all pages of one screen use the same
        // category.
        presenter?.getfatherList(intent.getStringExtra("TYPEID"), page)
    }

    companion object {
        /**
         * Sets the TITLE and TYPEID extras that initData and getData read; with a null context
         * nothing is started.
         */
        fun startActivity(context: Context?, title: String?, id: String?) {
            val intent = Intent(context, CategoryListActivity::class.java)
            intent.putExtra("TITLE", title)
            intent.putExtra("TYPEID", id)
            context?.startActivity(intent)
        }
    }
}

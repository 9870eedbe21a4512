/*
 * Shows one sex's category list in a pull-to-refresh RecyclerView and opens a book list for a
 * tapped category. The presenter is built at field initialisation with a callback that stops the
 * loading animation, closes the refresh spinner and swaps in the new list. init must run before
 * any request so that currentSex and categoryAdapter are set. The first load and each
 * pull-to-refresh both go through getCategory with the same sex.
 */
package com.welrenor.duomiread.mvp.bookstore.category

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.zennorex.appbase.base.BaseAppCompatFragment
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.CustomLog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.NewCategoryBean
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import com.welrenor.duomiread.mvp.bookstore.booklist.BookListActivity
import kotlinx.android.synthetic.main.category_fragment.*

class CategoryFragment : BaseAppCompatFragment() {

    // Holds the "SEX" value from the arguments, and is sent as is to the presenter.
    private var currentSex: Int?= null

    private val presenter = BookStorePresenter(object : BookStoreControl(this) {
        override fun showCategotyList(list: List<NewCategoryBean>?) {
            stopLoadingAnima()
            refreshLayout.finishRefresh()
            CustomLog.d("---------${list!!.size}")

            categoryAdapter?.setNewData(list)
        }

    }
    )

    private var categoryAdapter: CategoryListAdapter?= null

    override fun getPresenter(): MvpPresenter?  = presenter

    override fun getLayoutId(): Int = R.layout.category_fragment

    override fun init() {
        super.init()

        // Bundle.getInt gives 0 when "SEX" is missing, and the result is null only when the
        // fragment has no arguments at all.
        currentSex = arguments?.getInt("SEX")

        categoryAdapter = CategoryListAdapter(null, recyclerView)
        categoryAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Rows hold the NewCategoryBean list delivered through setNewData, so the cast
                // matches that data.
                val bean = adapter.data[position] as NewCategoryBean
                BookListActivity.startActivity(context, bean.typeName, bean.typeId, false)
            }
        })

        recyclerView?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = categoryAdapter
        }

        // A refresh re-requests the same sex, and finishRefresh in the presenter callback closes
        // the spinner.
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getCategory()
            }
        })
        getCategory()
    }

    fun getCategory() {
        presenter.getCategotyList(currentSex)
    }

}

/*
 * Lets the user pick preferred types for the sex given in the "SEX" argument. getData asks the
 * presenter for the types, and showDicTypes counts the ones already selected before showing them
 * in a two-column grid. selectCount tracks how many items have isState true; item clicks, the
 * select-all checkbox and the load callback keep it updated, and it decides whether select-all
 * appears checked. Submit joins the dicTypeId of every selected item with commas and passes the
 * string to addCustomizedType. A failed load shows a network error view whose button fetches
 * again.
 */
package com.welrenor.duomiread.mvp.bookstore.custom

import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.zennorex.appbase.base.BaseAppCompatFragment
import com.zennorex.appbase.mvp.MvpPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.CustomBean
import com.welrenor.duomiread.model.bean.CustomizedListModel
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter

/**
 * @function  私人订制fragment
 *
 */
class CustomFragment : BaseAppCompatFragment() {

    private var presenter: BookStorePresenter? = BookStorePresenter(object : BookStoreControl(this) {
        override fun onCustomizedList(customizedList: CustomizedListModel) {
        }

        // Counts the items that arrive already selected, so later toggles start from the right
        // total; a null list adds nothing and is passed on unchanged.
        override fun showDicTypes(bean: List<CustomBean>?) {
            bean?.let {list ->
                list.forEach {
                    if (it.isState){
                        selectCount++
                    }
                }
            }

            adapter?.showSinglePage(bean)
        }

        override fun showDicTypesFail() {
            // The retry button calls getData again with the same SEX argument.
            adapter?.showNetWorkErrorView(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    getData()
                }
            })
        }
    })
    override fun getLayoutId(): Int {
        return R.layout.custom_fragment
    }

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }


    private var adapter: CustomAdapter? = null
    private var selectCount = 0
    override fun init() {
        super.init()
        stopLoadingAnima()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        // Two columns per row.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context,2)

        adapter = CustomAdapter(null, requireView().findViewById<RecyclerView>(R.id.recyclerView))
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bean = adapter.data[position] as CustomBean
                // Flips the tapped item and redraws all rows; the count then moves one step in the
                // same direction as the new state.
                bean.isState = !bean.isState
                adapter.notifyDataSetChanged()
                if (bean.isState){
                    selectCount ++
                }else{
                    selectCount --
                }
                // Select-all appears checked only when every item is selected: with 5 items, 5
                // selected checks it and 4 unchecks it.
                requireView().findViewById<AppCompatCheckBox>(R.id.checkAllCb).isChecked = selectCount == adapter.data.size
            }
        })

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        getData()

        // A CheckBox toggles itself before its click listener runs, so isChecked here is already
        // the new state. Every item follows it, and the count becomes the list size or 0.
        requireView().findViewById<AppCompatCheckBox>(R.id.checkAllCb).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (requireView().findViewById<AppCompatCheckBox>(R.id.checkAllCb).isChecked){
                    adapter?.data?.let { selectCount = it.size }
                }else{
                    selectCount = 0

                }

                adapter?.data?.forEach {
                    it.isState = requireView().findViewById<AppCompatCheckBox>(R.id.checkAllCb).isChecked
                }
                adapter?.notifyDataSetChanged()
            }
        })

        requireView().findViewById<TextView>(R.id.submitTv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // For selected ids 3 and 7 the buffer becomes "3,7,", and the step below trims it
                // to "3,7".
                val selectIdsBuffer = StringBuffer()
                adapter?.data?.forEach {
                    if (it.isState){
                        selectIdsBuffer.append(it.dicTypeId)
                        selectIdsBuffer.append(",")
                    }
                }
                // Drops the trailing comma. When nothing is selected the buffer stays empty, and
                // an empty string is submitted.
                if (selectIdsBuffer.length > 1){
                    selectIdsBuffer.deleteCharAt(selectIdsBuffer.length - 1)
                }

                presenter?.addCustomizedType(selectIdsBuffer.toString())
            }
        })
    }

    /**
     * 获取数据
     */
    fun getData() {
        // getInt gives 0 when SEX is missing, and a missing arguments bundle passes null.
        presenter?.getDicTypes(arguments?.getInt("SEX"))
    }
}

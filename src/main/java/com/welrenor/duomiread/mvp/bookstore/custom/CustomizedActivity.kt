/*
 * Lets a logged-in user pick reading-preference categories from two grids, one per list (man and
 * woman), and saves the chosen type ids through the presenter. The presenter may answer with
 * recommended novels, shown in a dialog whose ticked novels are saved in a second call. A reply
 * message containing the success text posts an event and closes the screen. The field counts is
 * shared by both grid click handlers, the server load and enableButton, and keeps the combined
 * selection between one and four. Pull-to-refresh reloads the category list.
 */
package com.welrenor.duomiread.mvp.bookstore.custom

import android.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.view.CommonToolBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.CustomizedListModel
import com.welrenor.duomiread.model.bean.CustomizedModel
import com.welrenor.duomiread.model.bean.CustomizedNovalListModel
import com.welrenor.duomiread.model.bean.CustomizedNovalParam
import com.welrenor.duomiread.model.bean.CustomizedParam
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.widget.ObserverButton
import kotlinx.android.synthetic.main.customized_activity.*
import org.greenrobot.eventbus.EventBus

//选择偏好
class CustomizedActivity : BaseActivity(), OnRefreshLoadMoreListener {

    /**
     * Presenter callbacks close the loop for three requests: getCustomizedList leads to
     * onCustomizedList, saveCustomizedList to onSaveCustomizedList, and saveCustomizedNovalList to
     * onSaveCustomizedNovalList.
     */
    private var presenter = BookStorePresenter(object : BookStoreControl(this) {
        override fun onSaveCustomizedList(novalList: List<CustomizedNovalListModel>) {
            // An empty recommendation list opens no dialog, so the flow ends after the type save.
            if (!novalList.isEmpty()) {
                showDialog(novalList)
            }
        }

        override fun onSaveCustomizedNovalList(str: String) {
            showToast(str)
            //加入成功，返回到书架
            if (str.contains("成功")) {
                EventBus.getDefault().post(CommonConstants.GOTOBOOKSHELF)
                finish()
            }
        }

        override fun onCustomizedList(customizedList: CustomizedListModel) {
            manAdapter?.showSinglePage(customizedList.manList)
            womanAdapter?.showSinglePage(customizedList.womanList)
            // Recounts from scratch because the server states replace any local picks; for
            // example, two man items and one woman item with state 1 give counts 3 and the label
            // "确定 (3/4)".
            counts = 0
            for (model in customizedList.manList) {
                if (model.state != null && model.state == 1) {
                    counts++
                }
            }
            for (model in customizedList.womanList) {
                if (model.state != null && model.state == 1) {
                    counts++
                }
            }
            enableButton()
        }
    })

    override fun getPresenter() = presenter

    override fun setViewId() = R.layout.customized_activity

    /**
     * Null until initData builds them, so callbacks reach them through safe calls.
     */
    private var manAdapter: CustomizedAdapter? = null
    private var womanAdapter: CustomizedAdapter? = null
    /**
     * Shared by both grids, so the one-to-four limit applies to the combined total, not to each
     * list.
     */
    private var counts: Int = 0 //当前总共选择的类型数量

    override fun initData() {
        super.initData()
        val bar = findViewById<CommonToolBar>(R.id.toolbar)
        bar.setStatusBarFontDark(this)
        bar.setTitleContent("阅读偏好")
        bar.addOnBackListener(View.OnClickListener {
            onBackPressed()
        })
        btnSubmit.setVisibility(View.VISIBLE)
        manRecyclerView.setHasFixedSize(true)
        manRecyclerView.setLayoutManager(GridLayoutManager(context, 2))
        manAdapter = CustomizedAdapter(null, manRecyclerView)
        // Tapping a selected item deselects it unless it is the last one. Tapping an unselected
        // item selects it unless four are already chosen; with counts 4, a fifth tap only shows a
        // toast.
        manAdapter?.setOnItemClickListener { adapter, view, position ->
            val model = adapter.data[position] as CustomizedModel
                if (model.state != null && model.state == 1) {
                    if (counts == 1) {
                        showToast("请最少选择1项")
                        return@setOnItemClickListener
                    } else {
                        model.state = 0
                        counts--
                    }

                } else {
                    if (counts >= 4) {
                        showToast("最多只能选择4项哦")
                        return@setOnItemClickListener
                    }
                    counts++
                    model.state = 1
                }

            // The whole grid is redrawn so the adapter swaps the image and check state for the
            // changed item.
            enableButton()
            adapter.notifyDataSetChanged()
        }
        manRecyclerView.adapter = manAdapter

        womanRecyclerView.setHasFixedSize(true)
        womanRecyclerView.setLayoutManager(GridLayoutManager(context, 2))
        womanAdapter = CustomizedAdapter(null, womanRecyclerView)
        // Same toggle rules as the man grid, using the same shared count.
        womanAdapter?.setOnItemClickListener { adapter, view, position ->
            val model = adapter.data[position] as CustomizedModel
                if (model.state != null && model.state == 1) {
                    if (counts == 1) {
                        showToast("请最少选择1项")
                        return@setOnItemClickListener
                    } else {
                        model.state = 0
                        counts--
                    }

                } else {
                    if (counts >= 4) {
                        showToast("最多只能选择4项哦")
                        return@setOnItemClickListener
                    }
                    counts++
                    model.state = 1
                }
            enableButton()
            adapter.notifyDataSetChanged()

        }
        womanRecyclerView.adapter = womanAdapter

        btnSubmit.setOnClickListener(View.OnClickListener {
            val param = CustomizedParam()

            // Each selected dicTypeId is appended with a trailing comma, man list first, then
            // woman list; the reply arrives in onSaveCustomizedList.
            for (model in manAdapter!!.data) {
                if (model.state != null && model.state == 1) {
                    param.typeId += model.dicTypeId + ","
                }
            }

            for (model in womanAdapter!!.data) {
                if (model.state != null && model.state == 1) {
                    param.typeId += model.dicTypeId + ","
                }
            }
            presenter.saveCustomizedList(param)
        })
        // Before any data arrives counts is 0, so initBtn gets false and the label reads "确定
        // (0/4)".
        enableButton()

        // Users who are not logged in never load the categories, so both grids stay empty.
        getData()

        refreshLayout.setOnRefreshLoadMoreListener(this)
    }

    /**
     * The spinner is stopped at once; the reloaded list arrives later through onCustomizedList.
     */
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        refreshLayout?.finishRefresh()
        getData()
    }

    /**
     * There is no paging, so load-more only ends the indicator.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        refreshLayout?.finishLoadMore()
    }

    /**
     * Passes whether anything is selected to initBtn and writes the count out of 4 on the button.
     */
    fun enableButton() {
        btnSubmit.initBtn(counts != 0)
        btnSubmit.setText("确定 (" + counts + "/4)")
    }

    fun getData() {
        if (AccountHelper.isLogin()) {
            presenter.getCustomizedList()
        }
    }

    /**
     * Builds the recommendation dialog at 80% of the screen width, e.g. 1080 px gives 864 px, with
     * one row per novel.
     */
    fun showDialog(novalList: List<CustomizedNovalListModel>) {
        val dialog = AlertDialog.Builder(this, R.style.dialog).show()
        val window = dialog.window
        val d = windowManager.defaultDisplay // 获取屏幕宽、高度
        val lp = window!!.attributes
        lp.width = (d.width * 0.8).toInt() // 宽度为屏幕80%
        window.attributes = lp
        val view = LayoutInflater.from(this).inflate(R.layout.customized_dialog, null)
        view.findViewById<ImageButton>(R.id.customized_close).setOnClickListener { dialog.dismiss() }
        val layout = view.findViewById<LinearLayout>(R.id.customized_layout)
        for (model in novalList) {
            val view_item = LayoutInflater.from(this).inflate(R.layout.customized_dialog_item_layout, null)
            (view_item.findViewById(R.id.nameTv) as TextView).setText(model.novelName)
            val check_novel = view_item.findViewById<CheckBox>(R.id.check_noval)
            check_novel.setVisibility(View.VISIBLE)
            check_novel.setTag(model.novelId)
            // 勾选状态同步到数据，提交时按 state 收集
            check_novel.setOnCheckedChangeListener { _, isChecked ->
                model.state = if (isChecked) 1 else 0
            }

            (view_item.findViewById(R.id.descTv) as TextView).setText(model.description)
            (view_item.findViewById(R.id.authTv) as TextView).setText(model.author)
            (view_item.findViewById(R.id.categoryTv) as TextView).setText(model.typeName)

            ImageLoadUtils.loadImage(this@CustomizedActivity, model.imgUrl,
                view_item.findViewById<ImageView>(R.id.novel_icon))
            layout.addView(view_item)
        }

        // The dialog's own submit button is always passed true; it dismisses the dialog before
        // building the request.
        val btn_submit = view.findViewById<ObserverButton>(R.id.btnSubmit)
        btn_submit.initBtn(true)
        btn_submit.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
            val model = CustomizedNovalParam()

            for (m in novalList) {
                if (m.state != null && m.state == 1) {
                    model.novelId += m.novelId + ","
                }
            }
            // The save call is skipped when the joined id string has at most one character.
            if (model.novelId.length > 1)
                presenter.saveCustomizedNovalList(model)
        })

        dialog.setContentView(view)
        // The dialog can only be closed by its close button or by submitting.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.setWindowAnimations(R.style.Animation_Bottom_Dialog)
        dialog.show()
    }

}

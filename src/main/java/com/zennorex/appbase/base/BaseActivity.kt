/*
 * Abstract activity base that connects each screen to shared app services. onCreate applies the
 * opening animation, status bar styling, EventBus registration and AppManager tracking. It then
 * inflates the layout returned by setViewId and calls initData and initRecyclerView. onDestroy
 * undoes the registrations and unsubscribes the presenter, which is subscribed again on every
 * onResume. The MvpView display calls go through a DialogHelper that is created on demand, and
 * helper methods start other activities with optional extras and request codes.
 */
package com.zennorex.appbase.base

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatDelegate
import android.view.View

import com.zennorex.appbase.R
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.mvp.MvpView
import com.zennorex.appbase.utils.StatusBarUtil
import com.zennorex.appbase.utils.ToastTools
import com.zennorex.appbase.view.dialog.DialogHelper
import com.sxzx.swideback.SwipeBackActivityBase
import com.umeng.analytics.MobclickAgent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * BaseActivity
 */
abstract class BaseActivity : BaseSwipeBackActivity(), SwipeBackActivityBase, MvpView {
    /**
     * 为 0 时使用默认的页面切换动画：
     * 打开时 R.anim.slide_from_right / R.anim.slide_to_left，
     * 关闭时 R.anim.slide_from_left / R.anim.slide_to_right
     */
    var transitionType = 0
    /**
     * Set by initData or lazily by checkDialog. A subclass that overrides initData without calling
     * super still gets a helper on its first dialog call.
     */
    var dialogHelper: DialogHelper? = null
        protected set

    /**
     * 设置View id
     *
     * @return view id
     */
    abstract fun setViewId(): Int

    /**
     * 注意：
     * 这个方法并不能实际设置一个 Activity 的 View，它只是返回一个 View，用于在 onCreate 中设置这个 Activity 的 View。
     */
    protected val view: View?
        get() = if (setViewId() != 0) {
            // Inflated with a null parent, so the root's layout_* attributes are not applied. Each
            // read of this property inflates a new tree.
            layoutInflater.inflate(setViewId(), null)
        } else null

    /**
     * 设置初始化标题栏外部的数据
     */
    open fun initData() {
        dialogHelper = DialogHelper(this)
    }

    /**
     * 设置初始化RecyclerView参数
     */
    fun initRecyclerView() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so transitionType must already be non-zero, for example from
        // a property initializer, to skip the default opening animation. The same field also
        // controls the closing animation in finish.
        if (transitionType == 0) {
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
        }
        super.onCreate(savedInstanceState)
        val activity: Activity = this

        StatusBarUtil.setRootViewFitsSystemWindows(activity, true)
        StatusBarUtil.setTranslucentStatus(activity)
        StatusBarUtil.setStatusBarDarkTheme(activity, true)

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // The guard avoids EventBus's error on registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        //添加Activity到堆栈
        AppManager.getAppManager().addActivity(this)
        // Read once because each access inflates again. A zero layout id leaves setting the
        // content view to the subclass.
        val contentView = view
        if (null != contentView) {
            setContentView(contentView)
        }
        // Runs after setContentView, so views from the layout can be looked up in initData.
        initData()
        initRecyclerView()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventNull: EventNull) {}

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        //从栈中移除
        AppManager.getAppManager().removeActivity(this)
        // subscribe runs on every resume but unSubscribe only here, so a presenter may see several
        // subscribe calls before a single unSubscribe.
        if (getPresenter() != null) {
            getPresenter()!!.unSubscribe()
        }
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
        if (transitionType == 0) {
            // Called after super.finish so the closing animation replaces the default exit
            // transition.
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
        }
    }

    override fun onResume() {
        super.onResume()
        // Analytics session tracking, paired with onPause below.
        MobclickAgent.onResume(this)
        if (getPresenter() != null) {
            getPresenter()!!.subscribe()
        }
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun showToast(toast: String) {
        ToastTools.showToast(toast)
    }

    override fun getDialog(): DialogHelper {
        checkDialog()
        // checkDialog has just ensured the helper exists, so this cast does not fail.
        return dialogHelper as DialogHelper
    }

    override fun showProgressDialog(msg: String) {
        checkDialog()
        if (dialogHelper != null) {
            dialogHelper!!.showProgressDialog(msg)
        }
    }

    /**
     * @param title  标题
     * @param contetn 内容
     * @param btn 确定按钮默认内容
     */
    override fun showTipDialog(title: String?, contetn: String?, btn: String?) {
        checkDialog()
        if (dialogHelper != null) {
            dialogHelper!!.showTipDialog(title, contetn, btn, View.OnClickListener {
                dialogHelper?.dismissProgressDialog()
            })
        }
    }

    override fun dismissProgressDialog() {
        if (dialogHelper != null) {
            dialogHelper!!.dismissProgressDialog()
        }
    }

    fun checkDialog() {
        if (null == dialogHelper) {
            dialogHelper = DialogHelper(this)
        }
    }


    fun nextActivity(firstCls: Class<*>, secondCls: Class<*>) {
        // makeRestartActivityTask clears the task and makes secondCls its root, then firstCls
        // opens on top. For example, nextActivity(Detail, Home) leaves the stack Home then Detail,
        // so back from Detail returns to Home.
        startActivities(arrayOf(Intent.makeRestartActivityTask(ComponentName(this, secondCls)),
                Intent(this, firstCls)))
    }

    fun nextActivity(cls: Class<*>) {
        val intent = Intent(this, cls)
        startActivity(intent)
    }

    fun nextActivityForResult(cls: Class<*>, requestCode: Int) {
        val intent = Intent(this, cls)
        startActivityForResult(intent, requestCode)
    }

    fun nextActivityForResult(cls: Class<*>, requestCode: Int,bundle: Bundle?) {
        val intent = Intent(this, cls)
        // A null bundle starts the activity without extras.
        if(bundle != null){
            intent.putExtras(bundle)
        }
        startActivityForResult(intent, requestCode)
    }

    fun nextActivity(cls: Class<*>, bundle: Bundle?) {
        val intent = Intent()
        intent.setClass(this, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    /**
     * Exposes this activity as a Context for code where this refers to something else, such as
     * listeners.
     */
    val context: Context
        get() = this

    /**
     * 获取basePresenter
     */
    protected abstract fun getPresenter(): MvpPresenter?

}

/*
 * Main screen that hosts four tab pages in a ViewPager kept in step with a tab bar, and moves
 * between them on tab taps, an intent extra or event-bus commands. At startup it asks the
 * presenter for version info. The result comes back through the MainControl callback, is stored in
 * versionBean and may show an upgrade dialog, but only once storage permission is held. If
 * permission is missing, the request uses code 1 and onPermissionsGranted shows the dialog
 * afterwards. The back key needs two presses within one second to leave.
 */
package com.welrenor.duomiread.mvp.main

import android.Manifest
import android.os.Handler
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import com.zennorex.appbase.base.AppManager
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.base.BaseViewpagerAdapter
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.FastUtils
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.utils.StatusBarUtil
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.welrenor.duomiread.BuildConfig
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.TabEntity
import com.welrenor.duomiread.model.bean.VersionInfoBean
import com.welrenor.duomiread.mvp.bookshelf.index.BookshelfFragment
import com.welrenor.duomiread.mvp.bookstore.index.BookstoreFragment
import com.welrenor.duomiread.mvp.discovery_new.DiscoveryFragmentNew
import com.welrenor.duomiread.mvp.mine.MineFragment
import com.welrenor.duomiread.utils.ModuleUtils
import com.welrenor.duomiread.widget.UpgradeDialog
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.main_activity.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements the EasyPermissions callbacks itself, so results of requests made from
 * checkPermission and checkStoragePermission arrive back in this class.
 */
class MainActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * 上次点击时间
     */
    private var exitTime: Long = 0

    /**
     * Assigned in initData, so it must not be read before initData runs.
     */
    private lateinit var adapter: BaseViewpagerAdapter
    private lateinit var mineFragment: MineFragment
    /**
     * 新书架
     */
    private lateinit var newBookshelfFragment: BookshelfFragment
    /**
     * 书城
     */
    private lateinit var bookstoreFragment: BookstoreFragment


    /**
     * tablayout对应title
     */
    private val mTitles = arrayOf("书架", "书城", "发现", "我的")
    /**
     * tab图标图标
     */
    private val mIconUnselectIds = intArrayOf(R.drawable.bookshelf_ic1, R.drawable.bookstore_ic1, R.drawable.discovery_ic1,
            R.drawable.mine_ic1)
    /**
     * mTitles, mIconUnselectIds and mIconSelectIds are read by the same index when the tabs are
     * built, so all three must stay the same length and in the same order as the fragments added
     * in initData.
     */
    private val mIconSelectIds = intArrayOf(R.drawable.bookshelf_focus_ic1, R.drawable.bookstore_focus_ic1,
            R.drawable.discovery_focus_ic1, R.drawable.mine_focus_ic1)
    /**
     * tab列表
     */
    private val mTabEntities = ArrayList<CustomTabEntity>()

    /**
     * 版本检查 结果回调，用以检查权限
     */
    var versionBean: VersionInfoBean? = null

    /**
     * 版本检查invoke
     */
    private val presenter = MainPresenter(object : MainControl(this){
        // Stores the bean before anything else, so that the permission callbacks can still read it
        // after an asynchronous permission request.
        override fun showVersionInfo(bean: VersionInfoBean) {
            versionBean = bean
            // A null verNum counts as 0. Because of &&, checkPermission runs (and may request
            // permission) only when verNum is above the same 19 sent to getVersionInfo. With
            // verNum 20 and no permission, request code 1 starts here and the dialog waits for
            // onPermissionsGranted.
            if (bean.verNum?:0>19&&checkPermission()){
                showVersion()
            }
        }
    })

    override fun getPresenter(): MvpPresenter?{
        return presenter
    }


    /**
     * Any other application id gets mjb_main_activity, which must contain views with the same ids
     * as main_activity, because viewPager and tabLayout come from that layout's synthetic import.
     */
    override fun setViewId(): Int {
        return when(BuildConfig.APPLICATION_ID){
            "com.welrenor.duomiread"->{
                R.layout.main_activity
            }
            else->{
                R.layout.mjb_main_activity
            }
        }
    }

    override fun initData() {
        super.initData()
        // The fragments must be created before the adapter and the bookstore jump below, since
        // both use these fields.
        setSwipeBackEnable(false)
        newBookshelfFragment= BookshelfFragment()
        bookstoreFragment = BookstoreFragment()
        mineFragment= MineFragment()
        //每个页签Fragment初始化
        adapter = BaseViewpagerAdapter(supportFragmentManager)
        // The order here fixes the page indexes: 0 bookshelf, 1 bookstore, 2 discovery, 3 mine.
        // onPageSelected, switch2BookStore and switch2BookShelf all rely on these indexes.
        adapter.addFragment(*arrayOf(
                newBookshelfFragment
                ,bookstoreFragment
                ,DiscoveryFragmentNew()
                ,mineFragment))
        viewPager.setAdapter(adapter)

        /*tab*/
        for (i in mTitles.indices) {
            // Builds one entry per title, reading the three arrays at the same index i.
            mTabEntities.add(TabEntity(mTitles[i], mIconSelectIds[i],mIconUnselectIds[i]))
        }
        tabLayout.setTabData(mTabEntities)
        // A tab tap moves the pager, and onPageSelected moves the tab back, so each control
        // follows the other whichever one the user touches.
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })

        /*viewpager*/
        viewPager.offscreenPageLimit = 3

        //设置状态栏深色模式
        StatusBarUtil.setStatusBarDarkTheme(this, true)
        //viewpager添加滑动事件
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Runs for tab taps, swipes and programmatic currentItem changes alike.
            override fun onPageSelected(position: Int) {
                tabLayout.currentTab = position
                when (position) {
                    0 -> {
                        //设置状态栏深色模式
                        StatusBarUtil.setStatusBarDarkTheme(this@MainActivity, true)
                    }
                    1 -> {
                        //设置状态栏深色模式
                        StatusBarUtil.setStatusBarDarkTheme(this@MainActivity, true)
                        // The persisted flag makes the analytics event fire only on the first
                        // bookstore visit, while appDataBurying below runs on every selection of
                        // page 1.
                        if (!SPUtils.getBoolean("if_first_into_bookstore", false)) {
                            MobclickAgent.onEvent(this@MainActivity, "DM_MD002", "IntoBookstore")
                            SPUtils.putBoolean("if_first_into_bookstore", true)
                        }
                        ModuleUtils.appDataBurying("3")
                    }
                    2 -> {
                        StatusBarUtil.setStatusBarDarkTheme(this@MainActivity, true)
                        ModuleUtils.discoveryClick("0")
                    }
                    3 -> {
                        StatusBarUtil.setStatusBarDarkTheme(this@MainActivity, true)
                    }
                }
            }
        })

        //根据传入的位置切换到书城
        if (intent.hasExtra("CHOSE_POS")) {
            //延迟切换
            Handler().postDelayed(
                    {
                        // Read inside the delayed block, 300 ms after initData. A missing value
                        // cannot occur here because of the hasExtra check; otherwise it would fall
                        // back to 0.
                        val pos = intent.getIntExtra("CHOSE_POS", 0)
                        switch2BookStore()
                        bookstoreFragment.setPos(pos)
                    }, 300)
        }
        //检查版本
        presenter.getVersionInfo(19)
        //安装记录
        presenter.instalRecord(FastUtils.getDeviceId(this))
    }

    /**
     * 检查权限
     */
    fun checkPermission():Boolean{
        // Returns true only if permission is already held. On false, a request with code 1 has
        // been started and its outcome goes to onPermissionsGranted or onPermissionsDenied.
        var permissionState=true 
        if (!EasyPermissions.hasPermissions(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            EasyPermissions.requestPermissions(this,"需要获取您的读写权限",1,Manifest.permission.WRITE_EXTERNAL_STORAGE)
            permissionState=false
        }
        return permissionState
    }

    /**
     * 检查存储权限
     */
    fun checkStoragePermission(){
        // Uses request code 2, so a grant has no follow-up branch and a denial only shows the
        // generic toast.
        if (!EasyPermissions.hasPermissions(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            EasyPermissions.requestPermissions(this,"需要获取您的读写权限",2,Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this)
    }

    override  fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        when(requestCode){
            1->{
                showToast("相关权限获取成功")
                // Shows the dialog for the versionBean stored earlier by showVersionInfo.
                showVersion()
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Shown for every denied request code.
        showToast("请同意相关权限，否则功能无法使用")
        if (requestCode==1){
                // The exit dialog appears only when a bean was received and its state is true. A
                // null bean gives only the toast.
                if ((versionBean?.state == true)) {
                    dialogHelper?.showTipDialog("权限不足", "请打开读写权限，否则无法使用",
                            "退出", object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            AppManager.getAppManager().AppExit(this@MainActivity)
                        }
                    })
                }
        }
        if (requestCode==3){
            if ((versionBean?.state == true)) {
                dialogHelper?.showTipDialog("权限不足", "请允许手机信息权限，否则无法使用",
                        "退出", object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        AppManager.getAppManager().AppExit(this@MainActivity)
                    }
                })
            }
        }
    }

    /**
     * 切换到书城
     */
    fun switch2BookStore(){
        //切换到书城
        viewPager.currentItem = 1
        //切换Tab
        tabLayout.setCurrentTab(1)
    }

    /**
     * Called on the main thread for any String posted to the event bus. Strings matching none of
     * the three constants are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switch2BookShelf(commond:String){
        when(commond){
            CommonConstants.GOTODISCOVER->{//切换到发现
                //切换到发现
                viewPager.currentItem = 2
                //切换Tab
                tabLayout.setCurrentTab(2)
            }
            CommonConstants.GOTOBOOKSTORE->{//切换到书城
                //切换到书城
                viewPager.currentItem = 1
                //切换Tab
                tabLayout.setCurrentTab(1)
            }
            CommonConstants.GOTOBOOKSHELF->{//切换到书架
                //切换到书架
                viewPager.currentItem = 0
                //切换Tab
                tabLayout.setCurrentTab(0)
            }
        }

    }

    /**
     * 显示弹出升级框
     */
    fun showVersion(){
        // Does nothing until a version bean has arrived.
        versionBean?.let {
            // The same state is passed to both the version dialog and UpgradeDialog.
            val state = it.state
            dialogHelper?.showVersionDialog(state,
                    versionBean?.verCode, versionBean?.releseNote, {
                dialogHelper?.dismissProgressDialog()
                UpgradeDialog(this, versionBean?.packageUrl,state).apply {
                    // Back press and outside taps cannot close the upgrade dialog.
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    show()
                }
            },{dialogHelper?.dismissProgressDialog()})
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Since exitTime starts at 0, the first press always shows the toast. For example, a
            // press at t=5000 stores 5000; a second press at 5800 is 800 ms later and exits, while
            // one at 6200 is 1200 ms later, toasts again and restarts the window.
            if (System.currentTimeMillis() - exitTime > 1000) {
                showToast("再次点击退出程序！")
                exitTime = System.currentTimeMillis()
            } else {
                // Notifies analytics before the activity closes.
                MobclickAgent.onKillProcess(this)
                onBackPressed()
            }
            true
        } else {
            super.onKeyDown(keyCode, event)
        }

    }
}

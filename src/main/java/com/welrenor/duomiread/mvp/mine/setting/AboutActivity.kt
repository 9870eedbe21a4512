/*
 * Shows the About screen: a toolbar whose back button calls onBackPressed, a fixed version label,
 * the app name read from this activity's manifest meta-data, and a hidden toast that appears after
 * five quick taps on the version code. It has no presenter. The Walle channel of the application
 * is read each time it is needed, both for the stdout marker lines in initData and for the toast
 * text.
 */
package com.welrenor.duomiread.mvp.mine.setting

import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.widget.TextView
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.mvp.MvpView
import com.zennorex.appbase.view.CommonToolBar
import com.meituan.android.walle.WalleChannelReader
import com.welrenor.duomiread.AppConfig
import com.welrenor.duomiread.R

/**
 * 关于
 */
class AboutActivity : BaseActivity() {

    /**
     * Times in milliseconds of the last five taps, oldest first; all start at zero, so no tap can
     * show the toast until five real taps have been stored.
     */
    var mHits = LongArray(5)

    //获取presenter
    override fun getPresenter(): MvpPresenter? {
        return null
    }

    override fun setViewId(): Int {
        return R.layout.about_activity
    }

    override fun initData() {
        super.initData()
        //标题栏
        findViewById<CommonToolBar>(R.id.toolbar).apply {
            setStatusBarFontDark(this@AboutActivity)
            setTitleContent("关于")
            addOnBackListener {
                onBackPressed()
            }
        }
        //软件版本
        findViewById<TextView>(R.id.appVersionTv).text = "V1.2.9"

        //点击版本号
        findViewById<TextView>(R.id.tv_about_code).setOnClickListener {
            //1.5秒内连续点击五次显示版本信息
            System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
            mHits[mHits.size - 1] = System.currentTimeMillis()
            // Taps at 0, 300, 600, 900 and 1200 ms give 1200 - 0 = 1200, which is within 1500, so
            // the toast shows; a sixth quick tap shows it again because the window slides by one
            // each time.
            if (mHits[mHits.size - 1] - mHits[0] <= 1500) {
                showVersionMsg()
            }
        }

        println("CHAN130")
        //渠道与日志版本标记
        if (WalleChannelReader.getChannel(AppConfig.getInstance()) != null)
            // When Walle finds a channel it is printed after the @DM marker; otherwise the fixed
            // fallback value is printed.
            println("@DM" + WalleChannelReader.getChannel(AppConfig.getInstance())!!)
        else
            println("@DM" + "130")

        //apk名称
        showAppName()
    }

    fun showAppName() {
        // Looks up this activity's own manifest entry with GET_META_DATA so its meta-data is
        // included; a lookup failure is logged and leaves the name view unchanged.
        val info: ActivityInfo? = try {
            this.packageManager.getActivityInfo(this.componentName, PackageManager.GET_META_DATA);
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace();
            null
        }
        if (info == null) return
        //从AndroidManifest中读取信息
        findViewById<TextView>(R.id.tv_app_name).text = info.metaData.getString("APP_NAME")

    }

    //显示版本号
    private fun showVersionMsg() {
        // With channel c the text is 19_c_release; without a channel, 130 is followed by release
        // with no underscore between them.
        val msg: String = StringBuffer().apply {
            append("19_")
            if (WalleChannelReader.getChannel(AppConfig.getInstance()) != null)
                append(WalleChannelReader.getChannel(AppConfig.getInstance())).append("_")
            else
                append("130")
            append("release")
        }.toString()
        showToast(msg)
    }
}

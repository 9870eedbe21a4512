/*
 * Shows an upgrade dialog that starts downloading an APK from the given url as soon as it is
 * created, shows the percent as it arrives, then offers to install. After register, Aria delivers
 * task events to the annotated running and taskComplete methods, and each compares the task key
 * with url. A forced upgrade hides the close button.
 */
package com.welrenor.duomiread.widget

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.arialyy.annotations.Download
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadTask
import com.zennorex.appbase.utils.FileUtils
import com.welrenor.duomiread.R
import com.welrenor.duomiread.utils.AppUtils
import kotlinx.android.synthetic.main.upgrade_dialog.*
import java.io.File

class UpgradeDialog(context: Context, url: String?,
                    private var isForce: Boolean) : AlertDialog(context, R.style.dialog) {

    private var url = ""

    /**
     * A null url is kept as the empty string.
     */
    init {
        if (url != null) {
            this.url = url
        }
    }

    /**
     * A timestamp in the name gives each dialog its own file under apk_cache.
     */
    val APK_CACHE_PATH: String = FileUtils.getCachePath(this.context) + File.separator + "apk_cache" + File.separator + System.currentTimeMillis() + ".apk"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.upgrade_dialog)

        if (isForce) {
            closeIv.visibility = View.GONE
        } else {
            closeIv.visibility = View.VISIBLE
            closeIv.setOnClickListener {
                dismiss()
            }
        }

        File(APK_CACHE_PATH).deleteOnExit()
        // Registered before start so events of this download reach the annotated methods.
        Aria.download(this).register()
        Aria.download(this).load(url)     //读取下载地址
                .setFilePath(APK_CACHE_PATH) //设置文件保存的完整路径
                .useServerFileName(false)
                .start()

    }

    @Download.onTaskRunning
    protected fun running(task: DownloadTask) {
        if (task.key == this.url) {
            progressTv.text = "${task.percent}%"
            progressPb.progress = task.percent.toInt()
        }
    }

    @Download.onTaskComplete
    fun taskComplete(task: DownloadTask) {
        if (task.key == this.url) {
            progressTv.text = "100%"
            progressPb.progress = 100
            // Install starts at once, and the install button lets the user start it again.
            install()
            progressTv.visibility = View.GONE
            progressPb.visibility = View.GONE
            tipTv.visibility = View.GONE
            installTipTv.visibility = View.VISIBLE
            installTv.visibility = View.VISIBLE
            installTv.setOnClickListener {
                install()
            }
        }
    }

    fun install() {
        val file = File(APK_CACHE_PATH)
        // Nothing happens if the downloaded file is gone.
        if (file.exists()) {
            AppUtils.installApk(context, file)
        }

    }


}

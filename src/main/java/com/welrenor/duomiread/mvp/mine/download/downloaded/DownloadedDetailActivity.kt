/*
 * Shows one downloaded book passed as a serialized DownloadBean extra: its cover, its name, the
 * range downloaded and the saved text read straight from local storage.
 */
package com.welrenor.duomiread.mvp.mine.download.downloaded

import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.mvp.MvpPresenter
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.DownloadBean
import kotlinx.android.synthetic.main.downloaded_detail_activity.*
import java.io.File

/**
 * 已下载详情：书籍信息和下载到本地的内容
 */
class DownloadedDetailActivity : BaseActivity() {

    override fun setViewId(): Int = R.layout.downloaded_detail_activity

    override fun getPresenter(): MvpPresenter? = null

    override fun initData() {
        super.initData()
        // The cast requires callers to put this extra; without it the activity fails at startup.
        val bean = intent.getSerializableExtra(CommonConstants.DOWNLOADBEAN) as DownloadBean
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent(bean.name)
        toolbar.addOnBackListener(View.OnClickListener { onBackPressed() })
        ImageLoadUtils.loadImage(this, bean.cover, imgIv)
        titleTv.text = bean.name
        // A downloadType of 1 shows the whole book; any other value prints the chapter range, so
        // startNum 3 and endNum 10 give 第3章~第10章.
        numTv.text = if (bean.downloadType == 1) "全本" else "第${bean.startNum}章~第${bean.endNum}章"
        //下载的文件：DOWNLOAD_PATH + 书籍 id
        val file = File(CommonConstants.DOWNLOAD_PATH + bean.novelId)
        contentTv.text = if (file.exists()) file.readText() else "下载文件已不存在"
    }
}

package com.welrenor.duomiread.mvp.read

import android.view.View
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * 分享弹窗的四个渠道，顺序同弹窗：微信、朋友圈、QQ、QQ空间
 */
class ShareUrlListener1(private val readPresenter: ReadPresenter) : View.OnClickListener {
    override fun onClick(v: View?) = readPresenter.activity.share(SHARE_MEDIA.WEIXIN)
}

class ShareUrlListener2(private val readPresenter: ReadPresenter) : View.OnClickListener {
    override fun onClick(v: View?) = readPresenter.activity.share(SHARE_MEDIA.WEIXIN_CIRCLE)
}

class ShareUrlListener3(private val readPresenter: ReadPresenter) : View.OnClickListener {
    override fun onClick(v: View?) = readPresenter.activity.share(SHARE_MEDIA.QQ)
}

class ShareUrlListener4(private val readPresenter: ReadPresenter) : View.OnClickListener {
    override fun onClick(v: View?) = readPresenter.activity.share(SHARE_MEDIA.QZONE)
}

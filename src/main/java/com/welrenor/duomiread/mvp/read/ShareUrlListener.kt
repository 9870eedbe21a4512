/*
 * Four click listeners for the share dialog, each asking the control's reading activity to share
 * to one SHARE_MEDIA target: WEIXIN, WEIXIN_CIRCLE, QQ or QZONE. ReadActivityControl.showShareUrl
 * hands them to the dialog in that order.
 */
package com.welrenor.duomiread.mvp.read

import android.view.View
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * 分享弹窗的四个渠道，顺序同弹窗：微信、朋友圈、QQ、QQ空间
 */
class ShareToWeixinListener(private val control: ReadActivityControl) : View.OnClickListener {
    override fun onClick(v: View?) = control.activity.share(SHARE_MEDIA.WEIXIN)
}

class ShareToWeixinCircleListener(private val control: ReadActivityControl) : View.OnClickListener {
    override fun onClick(v: View?) = control.activity.share(SHARE_MEDIA.WEIXIN_CIRCLE)
}

class ShareToQqListener(private val control: ReadActivityControl) : View.OnClickListener {
    override fun onClick(v: View?) = control.activity.share(SHARE_MEDIA.QQ)
}

class ShareToQzoneListener(private val control: ReadActivityControl) : View.OnClickListener {
    override fun onClick(v: View?) = control.activity.share(SHARE_MEDIA.QZONE)
}

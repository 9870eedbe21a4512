package com.welrenor.duomiread.mvp.read.share

import android.view.View
import com.brivebex.library_umeng.UmengUtil
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * 保存并分享: saves the quote card, then offers the share panel, each channel sharing the card
 * image through ShareActivity.shareListener.
 */
class ShareLlClickListener(private val activity: ShareActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // checkPermission saves at once only when storage may be written; otherwise it asks for the
        // permission and saves when granted, and the panel waits for the next tap.
        if (activity.checkPermission()) {
            activity.dialogHelper?.showShareDialog(true,
                    View.OnClickListener { UmengUtil.umShare(activity, SHARE_MEDIA.WEIXIN, activity.shareListener) },
                    View.OnClickListener { UmengUtil.umShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, activity.shareListener) },
                    View.OnClickListener { UmengUtil.umShare(activity, SHARE_MEDIA.QQ, activity.shareListener) },
                    View.OnClickListener { UmengUtil.umShare(activity, SHARE_MEDIA.QZONE, activity.shareListener) })
        }
    }
}

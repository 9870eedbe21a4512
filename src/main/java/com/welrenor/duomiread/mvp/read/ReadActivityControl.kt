/*
 * Sends presenter results back into ReadActivity. Account info is stored on the activity first and
 * only then triggers the novel-detail request, which is the order NovelDetailObserver depends on.
 * Received typefaces open the font dialog.
 */
package com.welrenor.duomiread.mvp.read

import com.zennorex.appbase.mvp.MvpView
import com.zennorex.appbase.utils.UmengUtil
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.TypefaceBean

class ReadActivityControl(val activity: ReadActivity, view: MvpView) : ReadingControl(view) {

    override fun showAccountInfo(bean: AccountInfoBean) {
        activity.mAccountBean = bean
        activity.getNovelDetail(activity.mCollBook?._id)
    }

    override fun showTypeFace(value: MutableList<TypefaceBean>) {
        activity.showTypeFaceDialog(value)
    }

    /**
     * The URL is stored first because ReadShareListener reads activity.url when it builds the
     * link. If a share target is already set, the share goes out directly; otherwise the share
     * picker dialog is shown.
     */
    override fun showShareUrl(url: String) {
        activity.url = url
        if (activity.type != null) {
            UmengUtil.umShare(activity, activity.type!!, activity.shareListener)
        } else {
            activity.dialogHelper?.showShareDialog(true, ShareToWeixinListener(this), ShareToWeixinCircleListener(this), ShareToQqListener(this), ShareToQzoneListener(this))
        }
    }
}

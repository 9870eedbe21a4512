/*
 * Wraps the Umeng social SDK in one singleton for fetching third-party platform user info and for
 * preparing shares. Sharing first requests storage and phone-state permissions through
 * RxPermissions. If they are granted, it builds a ShareAction for the chosen platform and passes
 * it to the caller's listener through setShareAction; if not, it shows a dialog that leads to the
 * app's system settings. Both flows store the latest caller listener in a shared field and forward
 * SDK callbacks to it, so a new request replaces the listener of any request still pending.
 */
package com.zennorex.appbase.utils

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.brivebex.library_umeng.UmengListener
import com.brivebex.library_umeng.UmengListener.AuthListener
import com.brivebex.library_umeng.UmengListener.ShareListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.observers.DisposableObserver

object UmengUtil {

    /**
     * Holds the listener of the most recent share call; the ShareAction callback reads this field
     * rather than its own argument, so a later share redirects the callbacks of an earlier one.
     */
    internal var shareListener: UmengListener.ShareListener? = null
    internal var TAG = "UmengUtil"
    /**
     * Set by getPlatformInfo and read by authListener; while it is still null, auth callbacks are
     * only logged.
     */
    private var umengListener: AuthListener? = null
    /**
     * 请求权限
     */
    val mPermissionList = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE)

    /**
     * One callback shared by every platform-info request, forwarding complete, error and cancel to
     * whichever listener was stored last; onStart is only logged.
     */
    private var authListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {
            CustomLog.e("onStart" + platform.toString())
        }

        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
            CustomLog.e(TAG, "onComplete：" + platform.toString())
            umengListener?.complete(platform, action, data)
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            CustomLog.e(TAG, "失败：" + t.message)
            umengListener?.error(platform, action, t)

        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            CustomLog.e(TAG, "取消了")
            umengListener?.cancel(platform, action)
        }
    }

    /**
     * The listener is stored before the SDK call so that authListener has a target when results
     * arrive.
     */
    fun getPlatformInfo(activity: Activity, media: SHARE_MEDIA, listener: AuthListener) {
        umengListener = listener
        UMShareAPI.get(activity).getPlatformInfo(activity, media, this.authListener)
    }

    /**
     * Public entry for sharing, also callable as a static method from Java; the listener receives
     * a ShareAction only after the permissions are granted.
     */
    @JvmStatic
    fun umShare(activity: Activity, media: SHARE_MEDIA, listener: ShareListener) {
        checkPermission(activity, media, listener)
    }

    /**
     * Builds, but does not send, a ShareAction for one platform; its callbacks forward result,
     * cancel and error to shareListener, while start is only logged.
     */
    internal fun share(activity: Activity, platform: SHARE_MEDIA, listener: ShareListener): ShareAction {
        shareListener = listener
        return ShareAction(activity)
                .setPlatform(platform) //传入平台
                .setCallback(object : UMShareListener {

                    override fun onResult(platform: SHARE_MEDIA?) {
                        shareListener?.result(platform)
                    }

                    override fun onCancel(platform: SHARE_MEDIA?) {
                        shareListener?.cancel(platform)
                    }

                    override fun onError(platform: SHARE_MEDIA?, throwable: Throwable?) {
                        CustomLog.e(TAG, "失败：" + throwable?.message)
                        shareListener?.error(platform, throwable)

                    }

                    override fun onStart(platform: SHARE_MEDIA?) {
                        CustomLog.e("start$platform")
                    }

                })
    }

    private fun checkPermission(activity: Activity, platform: SHARE_MEDIA, listener: ShareListener) {
        val permissions = RxPermissions(activity)
        permissions
                .request(*mPermissionList)
                .subscribeWith(object : DisposableObserver<Boolean>() {
                    // RxPermissions' request emits one combined Boolean that is true only when
                    // every permission in mPermissionList is granted, so a single denial leads to
                    // the dialog.
                    override fun onNext(granted: Boolean) {
                        if (granted) {
                            listener.setShareAction(share(activity, platform, listener))
                        } else {
                            //提示用户开启权限
                            MaterialDialog.Builder(activity)
                                    .title("帮助")
                                    .content("当前应用缺少分享所需权限。\n请点击“设置”-“权限”-打开所需权限。\n最后点击两次后退按钮即可返回。")
                                    .positiveText("设置")
                                    .negativeText("取消")
                                    .onPositive(object : MaterialDialog.SingleButtonCallback {
                                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                            // Opens this app's own details page in system
                                            // settings, identified by the "package:" URI, so the
                                            // user can grant permissions by hand; the share is not
                                            // retried afterwards.
                                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                            val uri = Uri.parse("package:" + activity.packageName)
                                            intent.data = uri
                                            activity.startActivity(intent)
                                        }

                                    })
                                    .show()

                        }

                    }

                    // Errors from the permission request are only logged, so the listener gets no
                    // callback and no share is prepared.
                    override fun onError(e: Throwable) {
                        CustomLog.e(TAG, "检测限抛异常了：" + e.message)
                    }

                    override fun onComplete() {
                    }
                })
    }
}

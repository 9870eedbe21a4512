/*
 * Manages the dialogs of one activity through a single private show path. Every public show method
 * builds a CommonWhiteDialog and hands it to show, which clears the login-prompt marker, closes
 * whatever is open, and then records and shows the new dialog. Three fields hold the shared state:
 * dialog is the current dialog, loadingDialog is an extra loader stacked above it, and prompt
 * marks a dialog that dismissProgressDialog must leave open. The built-in close buttons and the
 * share callbacks close dialogs through dismissProgressDialog, the only place where dialog and
 * loadingDialog are set back to null.
 */
package com.zennorex.appbase.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.annotation.LayoutRes
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.brivebex.library_umeng.UmengListener
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zennorex.appbase.R

/**
 * 对话框
 * 同一时间显示一个对话框（dialog），新的替换旧的；addLoadingDialog 的加载框可叠在它上面。
 * 确定类按钮只回调调用方，由调用方 dismissProgressDialog；取消类按钮直接关闭。
 */
class DialogHelper(activity: Activity?) {
    /**
     * The constructor accepts a nullable activity, but this line throws at construction if it is
     * null. Dialogs built without an explicit context use this activity.
     */
    private val activity: Activity = activity!!

    /**
     * 当前显示的对话框
     */
    var dialog: Dialog? = null
        private set
    /**
     * This field is kept apart from dialog so a loader can sit above the current dialog. It still
     * closes whenever show or dismissProgressDialog runs.
     */
    private var loadingDialog: Dialog? = null
    /**
     * 等用户回答的提示（未登录提示）：只有它自己的按钮关它，别处的 dismissProgressDialog（如请求出错）不关
     */
    private var prompt: Dialog? = null

    /**
     * 加载框
     */
    fun showProgressDialog(msg: String) {
        show(progress(msg))
    }

    /**
     * 在当前对话框上面再显示一个加载框
     */
    fun addLoadingDialog(msg: String) {
        loadingDialog?.dismiss()
        loadingDialog = progress(msg).apply { show() }
    }

    /**
     * 关闭当前的对话框（等回答的提示除外）和加载框
     */
    fun dismissProgressDialog() {
        // This is an identity check. While the login prompt is the current dialog, it stays open
        // and only the loader closes. When both fields are null, the check is false and nothing is
        // closed.
        if (dialog !== prompt) {
            dialog?.dismiss()
            dialog = null
        }
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * 提示框，只有一个按钮
     */
    fun showTipDialog(title: String?, content: String?, btn: String?, l: View.OnClickListener) {
        show(white(title, content, null, btn ?: "确定", l))
    }

    /**
     * The cancel listener replaces the default close set up in white, so onCancel must close the
     * dialog itself. The confirm button does not close the dialog either.
     */
    fun showNormalDialog(title: String, content: String, confirm: String, cancel: String,
                         onConfirm: View.OnClickListener, onCancel: View.OnClickListener) {
        show(white(title, content, cancel, confirm, onConfirm).apply { getLeftTv().setOnClickListener(onCancel) })
    }

    /**
     * 未登录提示，l 为“去登录”；提示留到用户点了“取消”或“去登录”
     */
    fun showTipLoginDialog(l: View.OnClickListener) {
        // Clearing prompt before calling l lets a later dismissProgressDialog, including one made
        // from l, close this prompt.
        show(white("提示", "登录后才能继续，是否去登录？", "取消", "去登录", View.OnClickListener {
            prompt = null
            l.onClick(it)
        }).apply {
            // prompt must be cleared first, because dismissProgressDialog skips the prompt while
            // it is set.
            getLeftTv().setOnClickListener {
                prompt = null
                dismissProgressDialog()
            }
        })
        // This is set after show, because show clears prompt before it assigns dialog. If it were
        // set earlier, it would be wiped.
        prompt = dialog
    }

    /**
     * 新版本提示；state 为 true 时强制更新，没有取消
     */
    fun showVersionDialog(state: Boolean, verCode: String?, note: String?, onUpdate: () -> Unit, onCancel: () -> Unit) {
        // When state is true, the left label is null, so white hides the left button. A null
        // version code leaves only the title text.
        show(white("发现新版本 ${verCode ?: ""}", note, if (state) null else "以后再说", "立即更新",
                View.OnClickListener { onUpdate() }).apply {
            getLeftTv().setOnClickListener { onCancel() }
            // A forced update cannot be closed with the back key either.
            isCancelable = !state
        })
    }

    /**
     * 开通畅读卡成功
     */
    fun showVipSuccessDialog(name: String?, btnText: String, onBtn: () -> Unit) {
        show(white("开通成功", "恭喜您成功开通${name ?: ""}", null, btnText, View.OnClickListener { onBtn() }))
    }

    /**
     * 选择支付方式，回调的参数是支付类型：0 微信，1 支付宝；取消（返回键）时回调 onCancel
     */
    fun showRechargeBeforeAliPickDialog(onWePay: (Int) -> Unit, onAliPay: (Int) -> Unit, onCancel: () -> Unit) {
        // Each button closes the dialog before running its callback, so a dialog opened by the
        // callback is not closed afterwards.
        show(white("选择支付方式", null, "微信支付", "支付宝支付", View.OnClickListener {
            dismissProgressDialog()
            onAliPay(1)
        }).apply {
            getLeftTv().setOnClickListener {
                dismissProgressDialog()
                onWePay(0)
            }
            // Dialog runs its cancel listener on the back key, not on dismiss, so neither button
            // triggers onCancel.
            setOnCancelListener { onCancel() }
        })
    }

    /**
     * 修改昵称，输入框是 dialog 里的 R.id.inputEt
     */
    fun showEditNickDialog(l: View.OnClickListener) {
        // This dialog uses its own layout with the same wiring: the left button closes it and the
        // right button calls l. The null content hides contentTv if the layout has one.
        show(CommonWhiteDialog(activity, R.layout.dialog_edit_nick, RADIUS, Gravity.CENTER).apply {
            setText("修改昵称", null)
            getLeftTv().setOnClickListener { dismissProgressDialog() }
            addOnRightListener(l)
        })
    }

    /**
     * 购买全本成功
     */
    fun showBuySuccessDialog() {
        show(white("购买成功", "已购买本书，并已加入书架", null, "知道了", View.OnClickListener { dismissProgressDialog() }))
    }

    /**
     * 没有安装微信
     */
    fun showWeixinDialog(activity: Activity) {
        // The dialog is built on the passed activity instead of the helper's, but it still becomes
        // this helper's current dialog.
        show(white("提示", "您还没有安装微信客户端", null, "知道了", View.OnClickListener { dismissProgressDialog() }, activity))
    }

    /**
     * 没有安装QQ
     */
    fun showQQDialog(activity: Activity) {
        show(white("提示", "您还没有安装QQ客户端", null, "知道了", View.OnClickListener { dismissProgressDialog() }, activity))
    }

    /**
     * 分享面板：微信、朋友圈、QQ、QQ空间，showAll 为 false 时只有前两个
     */
    fun showShareDialog(showAll: Boolean, onWeixin: View.OnClickListener, onCircle: View.OnClickListener,
                        onQQ: View.OnClickListener, onQzone: View.OnClickListener) {
        // A radius of 0 gives square corners, and BOTTOM makes CommonWhiteDialog stretch the
        // window to full width.
        show(CommonWhiteDialog(activity, R.layout.dialog_share, 0f, Gravity.BOTTOM).apply {
            // dialog_share must hold all four share ids and leftTv, or the non-null assertions
            // throw.
            findViewById<View>(R.id.shareTv1)!!.setOnClickListener(onWeixin)
            findViewById<View>(R.id.shareTv2)!!.setOnClickListener(onCircle)
            findViewById<View>(R.id.shareTv3)!!.setOnClickListener(onQQ)
            findViewById<View>(R.id.shareTv4)!!.setOnClickListener(onQzone)
            if (!showAll) {
                findViewById<View>(R.id.shareTv3)!!.visibility = View.GONE
                findViewById<View>(R.id.shareTv4)!!.visibility = View.GONE
            }
            getLeftTv().setOnClickListener { dismissProgressDialog() }
        })
    }

    /**
     * 分享到 media：建好的 ShareAction 交给 l.setShareAction 填内容并分享；
     * 分享有结果时先关闭对话框（分享面板、加载框），再回调 l
     */
    fun initShareAction(media: SHARE_MEDIA, l: UmengListener.ShareListener): ShareAction? {
        // The callback is attached before l receives the action. Each outcome (result, error or
        // cancel) closes the panel and any loader before l hears of it.
        val action = ShareAction(activity).setPlatform(media).setCallback(object : UMShareListener {
            override fun onStart(platform: SHARE_MEDIA?) {}

            override fun onResult(platform: SHARE_MEDIA?) {
                dismissProgressDialog()
                l.result(platform)
            }

            override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
                dismissProgressDialog()
                l.error(platform, t)
            }

            override fun onCancel(platform: SHARE_MEDIA?) {
                dismissProgressDialog()
                l.cancel(platform)
            }
        })
        l.setShareAction(action)
        return action
    }

    /**
     * 显示一个 CommonWhiteDialog（T 是它或它的父类），layout 里的 titleTv、contentTv、leftTv、rightTv 由它使用
     * @param radius 圆角（dp）
     * @param gravity 在屏幕上的位置
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Dialog> showCommonDialog(@LayoutRes layout: Int, radius: Float, gravity: Int): T? {
        // The dialog is already visible when it is returned, so callers set its texts and
        // listeners on a showing dialog.
        val commonDialog = CommonWhiteDialog(activity, layout, radius, gravity)
        show(commonDialog)
        return commonDialog as T
    }

    private fun show(newDialog: Dialog) {
        // Clearing prompt first lets the next call close even the login prompt, so any new dialog
        // replaces it.
        prompt = null
        dismissProgressDialog()
        dialog = newDialog
        // Example: with the login prompt and a loader open, showTipDialog closes both, then
        // records and shows the tip.
        newDialog.show()
    }

    private fun progress(msg: String): Dialog =
            CommonWhiteDialog(activity, R.layout.dialog_progress, RADIUS, Gravity.CENTER).apply {
                setText(null, if (msg.isEmpty()) "加载中..." else msg)
                // Taps outside do not close the loader. The back key still cancels it, since a
                // Dialog is cancelable by default and nothing here changes that.
                setCanceledOnTouchOutside(false)
            }

    /** leftBtn 为 null 时没有左边的按钮 */
    private fun white(title: String?, content: String?, leftBtn: String?, rightBtn: String, l: View.OnClickListener,
                      context: Context = activity) =
            CommonWhiteDialog(context, R.layout.dialog_common_white, RADIUS, Gravity.CENTER).apply {
                setText(title, content)
                getLeftTv().text = leftBtn
                getLeftTv().visibility = if (leftBtn == null) View.GONE else View.VISIBLE
                // This is the default close for the left button. A listener a caller sets
                // afterwards replaces it, because a view keeps only one click listener.
                getLeftTv().setOnClickListener { dismissProgressDialog() }
                getRightTv().text = rightBtn
                addOnRightListener(l)
            }

    /**
     * 白色圆角对话框；layout 里可有 titleTv、contentTv、leftTv、rightTv
     */
    class CommonWhiteDialog(context: Context, @LayoutRes layout: Int, radius: Float, gravity: Int) : Dialog(context) {
        /**
         * 能否用返回键关闭
         */
        var isCancelable = true
            /**
             * The setter is renamed on the JVM because a setter named setCancelable(boolean) would
             * clash with Dialog's own method of that signature.
             */
            @JvmName("setCancelableFlag") set(value) {
                field = value
                // This keeps the field and the Dialog flag in step. Calling Dialog.setCancelable
                // directly changes only the flag.
                setCancelable(value)
            }

        init {
            // This must run before setContentView, because Android rejects window features
            // requested after content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(layout)
            window?.apply {
                setBackgroundDrawable(GradientDrawable().apply {
                    setColor(Color.WHITE)
                    // radius is in dp. For example, RADIUS 10 at density 3 gives 30 px corners.
                    cornerRadius = radius * context.resources.displayMetrics.density
                })
                setGravity(gravity)
                setLayout(if (gravity == Gravity.BOTTOM) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }

        /**
         * 标题和内容，内容为空时不显示
         */
        fun setText(title: CharSequence?, content: CharSequence?) {
            findViewById<TextView>(R.id.titleTv)?.text = title
            findViewById<TextView>(R.id.contentTv)?.apply {
                text = content
                visibility = if (content.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }

        fun getLeftTv(): TextView = findViewById(R.id.leftTv)!!

        fun getRightTv(): TextView = findViewById(R.id.rightTv)!!

        fun addOnRightListener(l: View.OnClickListener) {
            getRightTv().setOnClickListener(l)
        }
    }

    companion object {
        private const val RADIUS = 10f
    }
}

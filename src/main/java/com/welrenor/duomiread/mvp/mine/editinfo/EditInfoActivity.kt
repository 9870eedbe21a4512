/*
 * Shows and edits the signed-in user's profile. setInfo fills the avatar, nickname, mobile, sex
 * and WeChat/QQ binding state from AccountHelper.getUser(), and it runs on every onResume. Tapping
 * a row opens a bottom DialogPlus picker, a nickname dialog, another activity or Umeng platform
 * authorization, and the chosen values go to the one UserPresenter. The presenter reports back
 * through UserControl callbacks, and editInfoSuccess calls setInfo again so the screen shows the
 * new data. Camera or gallery results return through onActivityResult, where the image is
 * Base64-encoded and sent as the new avatar.
 */
package com.welrenor.duomiread.mvp.mine.editinfo

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.zennorex.appbase.anima.AnimationUtil
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.CustomLog
import com.zennorex.appbase.utils.UmengUtil
import com.zennorex.appbase.utils.ViewUtils
import com.zennorex.appbase.view.CommonToolBar
import com.brivebex.library_umeng.UmengListener
import com.orhanobut.dialogplus.DialogPlus
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.UserControl
import com.welrenor.duomiread.mvp.user.UserPresenter
import com.welrenor.duomiread.mvp.user.login.ResetPwdStep1Activity
import com.welrenor.duomiread.utils.ChooseImgUtils
import com.welrenor.duomiread.utils.ImageUtils
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import pub.devrel.easypermissions.EasyPermissions

/**
 * 编辑资料
 */
class EditInfoActivity : BaseActivity(), View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Created in initData and null before then, so every use goes through a safe call.
     */
    private var chooseImgUtils: ChooseImgUtils? = null
    /**
     * Picker labels. onClick acts on indexes 0 and 1; index 2 only closes the dialog.
     */
    private val img = arrayOf("拍照", "从相册选择", "取消")
    private val sex = arrayOf("男", "女", "取消")
    /**
     * Codes sent for the sex items at the same index; setInfo maps "1" and "2" back to their
     * labels.
     */
    private val sexCode = arrayOf("1", "2")

    /**
     * The UserControl callbacks call findViewById, so they depend on the layout being set before
     * any request finishes.
     */
    private var presenter: UserPresenter = UserPresenter(object :UserControl(this){
        override fun bindPhoneSuccess() {

        }
        override fun bindWechatSuccess() {
            findViewById<TextView>(R.id.wechatTv).text = "已绑定"
        }

        override fun bindQQSuccess() {
            findViewById<TextView>(R.id.QQTv).text = "已绑定"
        }
        // Shows the message and reads the user again, so a changed avatar, nickname or sex appears
        // at once.
        override fun editInfoSuccess(value: String) {
            showToast(value)
            setInfo()
        }
    })

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    private fun initPopup() {
        AnimationUtil.runLeadTipAnimation(findViewById(R.id.tv_tip1))
        AnimationUtil.runLeadTipAnimation(findViewById(R.id.tv_tip2))
        AnimationUtil.runLeadTipAnimation(findViewById(R.id.tv_tip3))
    }

    override fun initData() {
        super.initData()
        val toolBar = findViewById<CommonToolBar>(R.id.toolbar)
        toolBar.setStatusBarFontDark(this)
        toolBar.setTitleContent("编辑资料")
        toolBar.addOnBackListener(View.OnClickListener {
            onBackPressed()
        })
        // One listener serves all seven rows; onClick tells them apart by comparing the view with
        // each row's findViewById result.
        ViewUtils.setOnClickListeners(this, findViewById(R.id.imgLl),
                findViewById(R.id.sexLl), findViewById(R.id.pwdLl),
                findViewById(R.id.nameLl), findViewById(R.id.wechatLl),
                findViewById(R.id.mobileLl), findViewById(R.id.QQLl))
        chooseImgUtils = ChooseImgUtils(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, so data changed while another screen was on top is
        // read again from AccountHelper.
        setInfo()
    }

    fun setInfo() {
        val user = AccountHelper.getUser()
        ImageLoadUtils.loadCropCircleImage(this, user.headimgurl, findViewById(R.id.userHeadIv))
        findViewById<TextView>(R.id.nameTv).text = user.nickName
        findViewById<TextView>(R.id.mobileTv).text = user.mobile

        // Any sex value other than "1" or "2", including null or empty, shows as not set.
        findViewById<TextView>(R.id.sexTv).text =
                when (user.sex) {
                    "1" -> {
                        "男"
                    }
                    "2" -> {
                        "女"
                    }
                    else -> {
                        "未设置"
                    }
                }
        // A bound account disables its row so the bind flow can't start again; with no openid the
        // row is enabled again.
        if(!TextUtils.isEmpty(user.openId)){
            findViewById<TextView>(R.id.wechatTv).text = "已绑定"
            findViewById<LinearLayout>(R.id.wechatLl).isEnabled = false
        }
        else{
            findViewById<TextView>(R.id.wechatTv).text = "未绑定"
            findViewById<LinearLayout>(R.id.wechatLl).isEnabled = true
        }
        if(!TextUtils.isEmpty(user.qqOpenId)){
            findViewById<TextView>(R.id.QQTv).text = "已绑定"
            findViewById<LinearLayout>(R.id.QQLl).isEnabled = false
        }
        else{
            findViewById<TextView>(R.id.QQTv).text = "未绑定"
            findViewById<LinearLayout>(R.id.QQLl).isEnabled = true
        }
    }

    override fun setViewId(): Int {
        return R.layout.editinfo_activity
    }

    override fun onClick(view: View?) {
        if (view == findViewById<LinearLayout>(R.id.imgLl)) {
            val adapter = DataSelectAdapter(context, true, img)
            val builder = DialogPlus.newDialog(context)
            builder.setAdapter(adapter)
            builder.setOnItemClickListener { dialog, item, view, position ->
                dialog.dismiss()
                // Position 2, the cancel item, falls through to else and only dismisses the
                // dialog.
                when (position) {
                    0 -> {
                        chooseImgUtils?.openCamera()
                    }
                    1 -> {
                        chooseImgUtils?.openPhotoSelect()
                    }
                    else -> {
                    }
                }
            }
            builder.setExpanded(false)
            builder.setContentBackgroundResource(R.drawable.bottom_dialog_shape)
            builder.setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            builder.create().show()
        } else if (view == findViewById<LinearLayout>(R.id.sexLl)) {
            val adapter = DataSelectAdapter(context, true, sex)
            val builder = DialogPlus.newDialog(context)
            builder.setAdapter(adapter)
            builder.setOnItemClickListener { dialog, item, view, position ->
                dialog.dismiss()
                // Skips cancel and unchanged choices. Tapping 女 gives position 1 and "2"; if the
                // user's sex is already "2" nothing is sent, otherwise sexCode[1] = "2" goes to
                // editInfo.
                if(position!=2&&
                        ((position+1).toString()!=AccountHelper.getUser().sex))
                    presenter.editInfo(null, null,sexCode[position])
            }
            builder.setExpanded(false)
            builder.setContentBackgroundResource(R.drawable.bottom_dialog_shape)
            builder.setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            builder.create().show()
        } else if (view == findViewById<LinearLayout>(R.id.pwdLl)) {
            val user=AccountHelper.getUser()
            // Password reset needs a bound mobile; a null or empty mobile only shows a prompt.
            if(!TextUtils.isEmpty(user.mobile))
                nextActivity(ResetPwdStep1Activity::class.java)
            else
                showToast("请先绑定手机号")
        } else if (view == findViewById<LinearLayout>(R.id.nameLl)) {
            dialogHelper?.showEditNickDialog(View.OnClickListener {
                val et = dialogHelper?.dialog?.findViewById<EditText>(R.id.inputEt)
                val text = et?.text?.toString()
                // Only the nickname argument is filled; the avatar and sex slots stay null.
                presenter.editInfo(null, text,null)
            })
        } else if (view == findViewById<LinearLayout>(R.id.wechatLl)) {
            // The Umeng result arrives in authListener, which passes the openid to the presenter.
            UmengUtil.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener)
        } else if (view == findViewById<LinearLayout>(R.id.mobileLl)) {
            val user=AccountHelper.getUser()
            // Opens binding when no mobile is bound (null or empty), as the password row reads it.
            if(TextUtils.isEmpty(user.mobile)){
                nextActivity(BindPhoneActivity::class.java)
            }
        } else if (view == findViewById<LinearLayout>(R.id.QQLl)) {
            UmengUtil.getPlatformInfo(this, SHARE_MEDIA.QQ, authListener)
        }

    }

    //权限申请结果回调
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //设置EasyPermissions框架回调
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        showToast("请同意相关权限，否则功能无法使用")
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        showToast("相关权限获取成功")
    }

    var authListener: UmengListener.AuthListener = object : UmengListener.AuthListener {
        override fun complete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
            // Only the platform named "wxsession" takes the first branch and passes "2"; any other
            // platform, here QQ, passes "3". Both send data["openid"], which is null if the key is
            // absent.
            if(platform.getName() == "wxsession"){
                presenter.bindingWeOrPhone(data["openid"],"2",null)
            }else{
                presenter.bindingWeOrPhone(data["openid"],"3",null)
            }
        }

        override fun cancel(platform: SHARE_MEDIA, action: Int) {
            showToast("取消绑定")
        }

        override fun error(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            t.message?.let { showToast(it) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Starts as an empty string, so the log line has a value when the result isn't OK or the
        // request code matches neither branch.
        var photoPath: String? = ""
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CommonConstants.CAMERA_REQUESTCODE) {
                // On API 24 and up the file path that ChooseImgUtils saved is read; below that the
                // encoded path of its uri is used.
                photoPath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    chooseImgUtils?.cameraSavePath?.absolutePath//Android7.0直接获取图片路径
                } else {
                    chooseImgUtils?.uri?.encodedPath
                }
                // Prefixes a JPEG data-URI header to the Base64 text and sends it as the avatar
                // only.
                presenter.editInfo("data:image/jpeg;base64,"+ImageUtils.imgToBase64(photoPath, ""), null,null)
            } else if (requestCode == CommonConstants.PHOTO_REQUESTCODE) {
                // The picked image's Uri comes in the result Intent and ChooseImgUtils turns it
                // into a file path.
                photoPath = chooseImgUtils?.getRealPathFromUri(data?.data)
                presenter.editInfo("data:image/jpeg;base64,"+ImageUtils.imgToBase64(photoPath, ""), null,null)
            }
        }
        CustomLog.e("photoPath:", photoPath)
        // Forwards every result, whatever its code or status, to Umeng so its authorization flow
        // can finish and reach authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data)
    }
}

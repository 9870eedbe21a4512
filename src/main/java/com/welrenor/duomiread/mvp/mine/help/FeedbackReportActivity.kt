/*
 * Builds a content report for a book, optionally for one chapter, with up to three attached
 * pictures, and sends it to the server. Tapping an image slot opens the picker from ChooseImgUtils
 * and records the slot number in pos. onActivityResult later reads the picked or captured file,
 * previews it in that slot, reveals the next slot and stores the picture as a base64 data URI in
 * img1, img2 or img3. feedBack combines the typed text, the intent extras and those three strings
 * into one FeedBackRequest, and permission results are routed through EasyPermissions and only
 * produce toasts.
 */
package com.welrenor.duomiread.mvp.mine.help

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.CustomLog
import com.zennorex.appbase.view.CommonToolBar
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.FeedBackRequest
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.UserApi
import com.welrenor.duomiread.model.remote.exception.ApiException
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import com.welrenor.duomiread.utils.ChooseImgUtils
import com.welrenor.duomiread.utils.ImageUtils
import com.welrenor.duomiread.widget.ObserverButton

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.io.File

import pub.devrel.easypermissions.EasyPermissions

class FeedbackReportActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {
    override fun getPresenter(): MvpPresenter? = null

    override fun setViewId(): Int {
        return R.layout.feedback_report_activity
    }
    private var chooseImgUtils: ChooseImgUtils? = null
    // Image slot (1..3) whose picker was opened last
    private var pos: Int = 0
    /**
     * Highest slot number filled so far, shown as the "n/3" photo counter; it only grows, so
     * replacing picture 1 after filling slot 2 still shows 2/3.
     */
    private var max: Int = 1
    /**
     * Data URIs of the three pictures; a slot never picked stays an empty string and is sent that
     * way.
     */
    private var img1: String = ""
    private var img2: String = ""
    private var img3: String = ""

    override fun initData() {
        super.initData()
        findViewById<CommonToolBar>(R.id.toolbar).apply {
            setStatusBarFontDark(this@FeedbackReportActivity)
            setTitleContent("我要举报")
            addOnBackListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }
            })
        }
        // Created once here so the image listeners and onActivityResult share one helper, whose
        // camera file and uri are read back after a capture.
        chooseImgUtils = ChooseImgUtils(this)
        findViewById<AppCompatEditText>(R.id.feddbackEt).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.numTv).setText("" + s?.length + "/300")
            }

        })
        findViewById<ObserverButton>(R.id.feedbackTv).observer(findViewById<AppCompatEditText>(R.id.feddbackEt))
        findViewById<ObserverButton>(R.id.feedbackTv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AccountHelper.isLogin()) {
                    feedBack()
                } else {
                    showToast("您还没有登录，请先登录")
                    nextActivity(LoginActivity::class.java)
                }
            }
        })
        // pos is set right after the picker opens; this works because the result only reaches
        // onActivityResult later, when pos already names this slot.
        findViewById<ImageView>(R.id.image_view1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseImgUtils?.openPhotoSelect()
                pos = 1
            }
        })
        findViewById<ImageView>(R.id.image_view2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseImgUtils?.openPhotoSelect()
                pos = 2
            }
        })
        findViewById<ImageView>(R.id.image_view3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseImgUtils?.openPhotoSelect()
                pos = 3
            }
        })
    }

    private fun feedBack() {
        // The chapter label joins book name and chapter number, e.g. bookName "Tales" and chapter
        // "12" give "Tales 第12章"; without a chapter extra it is just the book name.
        var chapter = intent.getStringExtra("bookName")
        if (intent.hasExtra("chapter")) {
            chapter += " 第" + intent.getStringExtra("chapter") + "章"
        }
        RetrofitUtil.getInstance()
            .getProxy(UserApi::class.java)
            .feedBack(
                FeedBackRequest(
                    findViewById<AppCompatEditText>(R.id.feddbackEt).text.toString(),
                    intent.getStringExtra("ReportType"), intent.getStringExtra("bookId"), img1, img2, img3, chapter,
                    if (intent.hasExtra("chapter")) {
                        // The raw chapter extra is sent apart from the combined label, or an empty
                        // string when the intent has none.
                        intent.getStringExtra("chapter")
                    } else {
                        ""
                    }
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<String>() {
                override fun onComplete() {
                }

                override fun onNext(bean: String) {
                    showToast("您的举报我们已经收到，处理结果会尽快告知")
                    onBackPressed()
                }

                override fun onError(e: Throwable) {
                    if (e is ApiException) {
                        showToast(e.getMsg())
                    } else {
                        showToast("服务超时，请重试")
                    }
                }

            })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions matches the result and calls back onPermissionsGranted or
        // onPermissionsDenied on this activity, which only show toasts.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        showToast("相关权限获取成功")
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        showToast("请同意相关权限，否则功能无法使用")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Starts empty and is only replaced on a successful camera or gallery result; it is logged
        // at the end in every case.
        var photoPath: String? = ""
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CommonConstants.CAMERA_REQUESTCODE) {
                // From Android N the captured photo's path comes from the file the helper saved
                // to; on older versions it is taken from the path part of the helper's uri.
                photoPath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    chooseImgUtils?.cameraSavePath?.absolutePath
                } else {
                    chooseImgUtils?.uri?.encodedPath
                }
                ImageUtils.imgToBase64(photoPath, "")
            } else if (requestCode == CommonConstants.PHOTO_REQUESTCODE) {
                // Gallery results carry a uri in data, which the helper turns into a file path.
                photoPath = chooseImgUtils?.getRealPathFromUri(data?.getData())
                ImageUtils.imgToBase64(photoPath, "")
            }
            // pos picks the slot to fill: 1 and 2 also reveal the next slot, and else covers 3 and
            // any other value.
            when (pos) {
                1 -> {
                    ImageLoadUtils.loadImageNoPlace(
                        this@FeedbackReportActivity, Uri.fromFile(File(photoPath)),
                        findViewById<ImageView>(R.id.image_view1)
                    )
                    findViewById<ImageView>(R.id.image_view2).setVisibility(View.VISIBLE)
                    // The jpeg data URI prefix is added whatever the picked file's format.
                    img1 = "data:image/jpeg;base64," + ImageUtils.imgToBase64(photoPath, "")
                }
                2 -> {
                    ImageLoadUtils.loadImageNoPlace(
                        this@FeedbackReportActivity, Uri.fromFile(File(photoPath)),
                        findViewById<ImageView>(R.id.image_view2)
                    )
                    findViewById<ImageView>(R.id.image_view3).setVisibility(View.VISIBLE)
                    img2 = "data:image/jpeg;base64," + ImageUtils.imgToBase64(photoPath, "")
                }
                else -> {
                    ImageLoadUtils.loadImageNoPlace(
                        this@FeedbackReportActivity, Uri.fromFile(File(photoPath)),
                        findViewById<ImageView>(R.id.image_view3)
                    )
                    img3 = "data:image/jpeg;base64," + ImageUtils.imgToBase64(photoPath, "")
                }
            }
            // Example: max 1 and a picture in slot 2 make max 2 and the counter "2/3".
            if (max < pos) {
                max = pos
            }
            findViewById<TextView>(R.id.numTvPhoto).setText("$max/3")
        }
        CustomLog.e("photoPath:", photoPath)
        // Non-OK results skip all handling above and only reach the log and the superclass.
        super.onActivityResult(requestCode, resultCode, data)
    }
}

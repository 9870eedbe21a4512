/*
 * Builds a shareable quote card from intent extras (excerpt text, author, novel title, novel id),
 * lets the user pick its background from a horizontal thumbnail list, and fetches a share URL to
 * show as a QR code. The card's ScrollView is drawn into one cached bitmap, which is either saved
 * to the gallery after a storage-permission check or attached to a Umeng share action. Whichever
 * of save and share runs first creates the bitmap, and the other reuses it. onStop recycles and
 * clears it, so the next save or share draws a fresh snapshot.
 */
package com.welrenor.duomiread.mvp.read.share

import android.Manifest
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.annotation.NonNull
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.ImageUtils
import com.zennorex.appbase.utils.StatusBarUtil
import com.zennorex.appbase.view.CommonToolBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivebex.library_umeng.UmengListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.ShareRequest
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.UserApi
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.utils.QRCodeUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import pub.devrel.easypermissions.EasyPermissions

class ShareActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    private val REQUEST_PERMISSION_CODE = 1
    private var shareBgAdapter: ShareBgAdapter? = null
    /**
     * Snapshot of the share card. Null means it has not been drawn yet, or onStop has released it.
     */
    private var bitmap: Bitmap? = null


    /**
     * Full-size backgrounds, indexed by the clicked thumbnail's position. For example, position 2
     * loads share_bg_big_5.
     */
    var bgList = arrayListOf<Int>(R.drawable.share_bg_big_2, R.drawable.share_bg_big_3,
            R.drawable.share_bg_big_5
            , R.drawable.share_bg_big_6, R.drawable.share_bg_big_10)

    override fun initData() {
        super.initData()

        StatusBarUtil.setStatusBarDarkTheme(this, true)
        //设置标题栏显示颜色
        val commonToolBar = findViewById<CommonToolBar>(R.id.toolbar)
        commonToolBar.addOnBackListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        commonToolBar.setBtnBackColor(resources.getColor(android.R.color.white))
        commonToolBar.setBackgroundColor(resources.getColor(R.color.color_3A3735))
        commonToolBar.visibility = View.GONE

        val imgUrl = intent.getStringExtra("IMG")
        val text = intent.getStringExtra("TEXT")
        val auth = intent.getStringExtra("AUTH")
        val novel = intent.getStringExtra("NOVEL")

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setHasFixedSize(true)
        var layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.setLayoutManager(layoutManager)

        // Must keep the same order and count as bgList, because a click position here is used
        // directly as an index into bgList.
        val bgItemList = arrayListOf<Int>(R.drawable.share_bg_little_2, R.drawable.share_bg_little_3, R.drawable.share_bg_little_5, R.drawable.share_bg_little_6, R.drawable.share_bg_little_10)

        var adapter = ShareBgAdapter(bgItemList, recyclerView)
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(baseAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                // Moves the highlight border first, then loads the matching large background into
                // the cover with rounded corners.
                adapter.setBgStyleChecked(position)
                ImageLoadUtils.loadImageWithRoundNoPlace(this@ShareActivity, bgList[position], findViewById(R.id.coverIv), R.dimen.sx_dp10)

            }
        })
        shareBgAdapter = adapter
        recyclerView.setAdapter(shareBgAdapter)



        // The starting cover matches the adapter's default checked index of 0.
        ImageLoadUtils.loadImageWithRoundNoPlace(this, R.drawable.share_bg_big_2, findViewById(R.id.coverIv), R.dimen.sx_dp10)
        val contentTv = findViewById<TextView>(R.id.contentTv)
        contentTv.setText(text)
        val authTv = findViewById<TextView>(R.id.authTv)
        val user = AccountHelper.getUser()
        // Shows the logged-in user's nickname. The AUTH extra goes into the novel line instead:
        // auth "A" and novel "B" give "———  A《B》".
        authTv.setText("${user.nickName} 摘录")
        val novelTv = findViewById<TextView>(R.id.novelTv)
        novelTv.setText("———  $auth《${novel}》")
        val cancelTv = findViewById<TextView>(R.id.cancelTv)
        cancelTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })

        val shareLl = findViewById<TextView>(R.id.shareLl)
        shareLl.setOnClickListener(ShareLlClickListener(this))

        val novelId = intent.getStringExtra("NOVELID")
        // The QR code arrives asynchronously, so a snapshot taken before onNext runs will not
        // contain it.
        getQRCode(novelId)
        showAppName()
    }

    fun showAppName() {
        var info: ActivityInfo? = null
        try {
            // Reads the APP_NAME meta-data entry declared on this activity in the manifest. Only
            // NameNotFoundException is caught here.
            info = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA)
            val msg = info.metaData.getString("APP_NAME")
            val tvAppName = findViewById<TextView>(R.id.tv_app_name)
            tvAppName.text = msg
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }


    }


    /**
     * 检查权限
     * @return 是否有权限
     */
    fun checkPermission(): Boolean {
        // If permission is already held, it saves at once and returns true. Otherwise it requests
        // permission and returns false, and save then runs from onPermissionsGranted once the user
        // allows it.
        if (EasyPermissions.hasPermissions(this@ShareActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            save()
            return true
        } else {
            //有权限没有通过，需要申请
            EasyPermissions.requestPermissions(this@ShareActivity, "需要获取您的读写权限", REQUEST_PERMISSION_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            return false
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result on to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, @NonNull perms: List<String>) {
        showToast("相关权限获取成功")
        save()
    }

    override fun onPermissionsDenied(requestCode: Int, @NonNull perms: List<String>) {
        showToast("请同意相关权限，否则功能无法使用")
    }

    fun save() {
        // Reuses the snapshot if the share listener has already drawn it, otherwise draws it now.
        if (bitmap == null) {
            val shareSv = findViewById<ScrollView>(R.id.shareSv)
            bitmap = scrollViewScreenShot(shareSv)
        }
        ImageUtils.saveImageToGallery(this, bitmap)
        showToast("保存成功")
    }


    /**
     * The height is the sum of the children's heights, so the whole scroll content is captured,
     * not just the visible part. For example, width 1080 with one child 2400 tall gives a
     * 1080×2400 ARGB_8888 bitmap of about 10 MB. A zero width or height, as before layout, makes
     * createBitmap throw IllegalArgumentException.
     */
    fun scrollViewScreenShot(scrollView: ScrollView): Bitmap? {
        var h = 0
        val childCount = scrollView.childCount
        for (i in 0 until childCount) {
            h += scrollView.getChildAt(i).height
        }
        val bitmap = Bitmap.createBitmap(scrollView.width, h, Bitmap.Config.ARGB_8888)
        scrollView.draw(Canvas(bitmap))
        return bitmap
    }

    //分享回调
    var shareListener = object : UmengListener.ShareListener {
        // Receives a prepared share action, attaches the snapshot (drawing it first if needed) as
        // a UMImage, and starts the share.
        override fun setShareAction(action: ShareAction) {
            if(null==bitmap){
                val shareSv = findViewById<ScrollView>(R.id.shareSv)
                bitmap = scrollViewScreenShot(shareSv)
            }
            action.withMedia(UMImage(context, bitmap)).share()
        }

        override fun result(share_media: SHARE_MEDIA?) {
        }

        override fun error(share_media: SHARE_MEDIA?, throwable: Throwable?) {
            // A toast appears only when the error has a message. Errors without one pass silently.
            throwable?.message?.let {
                showToast(it)
            }
        }

        override fun cancel(share_media: SHARE_MEDIA?) {
            showToast("取消分享")
        }
    }


    private fun getQRCode(novelId: String) {
        RetrofitUtil.getInstance().getProxy(UserApi::class.java).shareUrl(ShareRequest(novelId = novelId))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(url: String) {
                        println(url)
                        // The URL is encoded into a QR bitmap, with 70 and 70 passed as its size.
                        val createQRCodeBitmap = QRCodeUtil.createQRCodeBitmap(url, 70, 70)
                        val codeIv = findViewById<ImageView>(R.id.iv_QRCode)
                        codeIv.setImageBitmap(createQRCodeBitmap)

                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // On failure the QR view keeps whatever it showed before, and no retry is
                        // made.
                        showToast("获取分享链接失败，请重试")
                    }

                    override fun onComplete() {
                    }
                })


    }

    override fun getPresenter(): MvpPresenter? = null

    override fun setViewId(): Int {
        return R.layout.share1_activity
    }

    override fun onStop() {
        super.onStop()
        // Frees the pixel memory while the activity is not visible. Setting the field to null
        // makes save and share draw a new snapshot later.
        bitmap?.recycle()
        bitmap = null
    }

}

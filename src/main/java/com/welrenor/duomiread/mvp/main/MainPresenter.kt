/*
 * Sends the version check and the install record through the UserApi Retrofit proxy. Each request
 * is subscribed on the IO scheduler and delivered on the Android main thread. Version results go
 * to the view's showVersionInfo, while the install record's response is discarded. Both
 * subscriptions are added to the inherited disposables collection, and errors are only printed.
 */
package com.welrenor.duomiread.mvp.main

import com.zennorex.appbase.mvp.BasePresenter
import com.welrenor.duomiread.model.bean.BaseRequest
import com.welrenor.duomiread.model.bean.VersionInfoBean
import com.welrenor.duomiread.model.bean.VersionInfoRequest
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.UserApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class MainPresenter(private val mView: MainContract.View) : BasePresenter(), MainContract.Presenter {

    /**
     * 检查版本
     */
    override fun getVersionInfo(versionCode: Int) {
        // Because delivery is on the main thread, the view can touch UI inside showVersionInfo. On
        // error the view is never called, so no version dialog appears.
        RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .getVersionInfo(VersionInfoRequest(versionCode = versionCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<VersionInfoBean>() {
                    override fun onComplete() {
                    }

                    override fun onNext(t: VersionInfoBean) {
                        mView.showVersionInfo(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                }).let {
                    // Keeps the observer in the inherited collection instead of dropping the
                    // Disposable.
                    disposables.add(it)
                }
    }

    /**
     * app安装记录
     */
    fun instalRecord(deviceId:String){
        // Sends only the device id, and onNext ignores the returned string.
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .instalRecord(BaseRequest(deviceId = deviceId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onComplete() {
                    }

                    override fun onNext(t: String) {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                }))

    }

}

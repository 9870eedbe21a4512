/*
 * Reads the downloading and downloaded lists from the DownloadRepository singleton on the io
 * scheduler and hands them to the view on the main thread. Each subscription is added to the
 * inherited disposables, so it can be cleared together with the presenter. Both methods share the
 * same error path: print the trace, dismiss any progress dialog and show a toast.
 */
package com.welrenor.duomiread.mvp.mine.download

import com.zennorex.appbase.mvp.BasePresenter
import com.welrenor.duomiread.model.bean.DownloadBean
import com.welrenor.duomiread.model.local.DownloadRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class DownloadPresenter(private val mView : DownloadContract.View) : BasePresenter(),DownloadContract.Presenter {

    override fun getDownloadingList() {
        disposables.add(Observable.create<List<DownloadBean>>{
            // Only onNext is emitted, so onComplete never runs. An exception thrown by the
            // repository inside create is passed on to onError.
            it.onNext(DownloadRepository.getInstance().downloadingList)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :DisposableObserver<List<DownloadBean>>(){

                    override fun onNext(value: List<DownloadBean>) {
                        mView.showDownloading(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showToast("获取下载信息失败")
                    }

                    override fun onComplete() {
                    }

                }))
    }

    override fun getDownloadedList(isAsc: Boolean) {
        disposables.add(Observable.create<List<DownloadBean>>{
            // isAsc goes to the repository unchanged; the sort order is decided there, not in this
            // presenter.
            it.onNext(DownloadRepository.getInstance().getDownloadedList(isAsc))
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :DisposableObserver<List<DownloadBean>>(){

                    override fun onNext(value: List<DownloadBean>) {
                        mView.showDownloaded(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showToast("获取下载信息失败")
                    }

                    override fun onComplete() {
                    }

                }))
    }
}

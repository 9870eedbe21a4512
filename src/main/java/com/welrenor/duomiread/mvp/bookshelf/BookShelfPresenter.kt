/*
 * Drives the bookshelf screen's network calls and reports their results to the view. Each method
 * builds a request object, gets an API proxy from RetrofitUtil, runs the call on the RxJava io
 * scheduler and delivers the result on the Android main thread. It also adds the subscription to
 * the inherited disposables, so it can be released together with the presenter. Success and
 * failure map to BookShelfContract.View callbacks, while updateShelf and shelvesListNovelUpdate
 * send requests whose responses reach no callback.
 */
package com.welrenor.duomiread.mvp.bookshelf

import com.zennorex.appbase.mvp.BasePresenter
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.NovelDetRequest
import com.welrenor.duomiread.model.bean.NovelDetailBean
import com.welrenor.duomiread.model.bean.ShelfListBean
import com.welrenor.duomiread.model.bean.ShelfListRequest
import com.welrenor.duomiread.model.bean.ShelfRemoveRequest
import com.welrenor.duomiread.model.bean.SignBean
import com.welrenor.duomiread.model.bean.UpdateShelfRequest
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookshelfApi
import com.welrenor.duomiread.model.remote.api.BookstoreApi

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class BookShelfPresenter(view: BookShelfContract.View) : BasePresenter(),
    BookShelfContract.Presenter {

    /**
     * Held for the presenter's lifetime; because of observeOn, every callback on it runs on the
     * main thread.
     */
    private val mView = view

    override fun getSign() {
        val apiProxy = RetrofitUtil.getInstance().getProxy(BookshelfApi::class.java)
        disposables.add(apiProxy.signGrade
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<SignBean>() {
                override fun onNext(t: SignBean) {
                    mView.showSign(t)
                }

                // A failed sign request is only printed; the view gets no callback, so it keeps
                // whatever it showed before.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {
                }
            }))
    }

    override fun shelvesList(typeId: Int, page: Int, sort: Int?) {
        val apiProxy = RetrofitUtil.getInstance().getProxy(BookshelfApi::class.java)
        // Page size is always CommonConstants.PAGENUM converted to Int; typeId, page and the
        // nullable sort go into the request as given.
        disposables.add(
            apiProxy.shelvesList(
                ShelfListRequest(
                    typeId,
                    page,
                    CommonConstants.PAGENUM.toInt(),
                    sort
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<ShelfListBean>() {
                    override fun onNext(t: ShelfListBean) {
                        mView.showShelvesList(t)
                    }

                    // Failure is reported to the view through showShelvesListFail; onComplete has
                    // no work, since results are handled in onNext.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.showShelvesListFail()
                    }

                    override fun onComplete() {
                    }
                })
        )
    }


    override fun shelvesDel(data: MutableList<ShelfListBean.Record>, type: String) {
        // Joins the record ids into one comma-separated string: ids 3 and 7 give "3,7," and the
        // trailing comma is then removed, leaving "3,7".
        val sb = StringBuffer()
        data.forEach {
            sb.append(it.recordId).append(",")
        }
        // Trims only when something was appended; an empty list leaves the buffer empty, and an
        // empty id string is sent.
        if (sb.isNotEmpty() && sb.length > 1) {
            sb.deleteCharAt(sb.length - 1)
        }

        disposables.add(
            RetrofitUtil.getInstance()
                .getProxy(BookshelfApi::class.java).shelvesDel(ShelfRemoveRequest(sb.toString(), type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    // Any emitted value counts as success; its content is not read.
                    override fun onNext(t: String) {
                        mView.ShelvesRemoveSuccess()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.ShelvesRemoveFail()
                    }

                    override fun onComplete() {
                    }

                })
        )
    }

    override fun getNovelDetails(novelId: String?) {
        disposables.add(
            RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java).getNovelDetails(NovelDetRequest(novelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<NovelDetailBean>() {
                    // The progress dialog is closed on both paths: before gotoRead on success, and
                    // after the toast on failure.
                    override fun onNext(t: NovelDetailBean) {
                        mView.dismissProgressDialog()
                        mView.gotoRead(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.showToast("获取书籍信息失败")
                        mView.dismissProgressDialog()
                    }

                    override fun onComplete() {
                    }

                })
        )
    }

    /**
     * Sends the update for one record; the observer ignores the response and any error, so the
     * view is never told the outcome.
     */
    override fun updateShelf(recordlId: Int?) {
        disposables.add(
            RetrofitUtil.getInstance()
                .getProxy(BookshelfApi::class.java).updateShelf(UpdateShelfRequest(recordlId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onComplete() {
                    }

                    override fun onNext(t: String) {
                    }

                    override fun onError(e: Throwable) {
                    }

                })
        )
    }

    /**
     * Same pattern as updateShelf, but keyed by novelId through a NovelDetRequest; nothing reaches
     * the view.
     */
    override fun shelvesListNovelUpdate(novelId: String?) {
        disposables.add(
            RetrofitUtil.getInstance()
                .getProxy(BookshelfApi::class.java)
                .shelvesListNovelUpdate(NovelDetRequest(novelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onComplete() {
                    }

                    override fun onNext(t: String) {
                    }

                    override fun onError(e: Throwable) {
                    }

                })
        )
    }
}

/*
 * Drives the message requests for a view. Each method wraps the id in a BusinessMsgParam, gets the
 * MsgApi proxy from RetrofitUtil, runs the call on the IO scheduler and delivers the outcome on
 * the Android main thread. Every subscription is added to the disposables inherited from
 * BasePresenter, so they can be disposed together. Failures never reach the view as exceptions:
 * list calls report an empty list and read calls report false.
 */
package com.welrenor.duomiread.mvp.message.remote

import com.zennorex.appbase.mvp.BasePresenter
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.mvp.message.listener.MsgApi
import com.welrenor.duomiread.mvp.message.model.MsgModel
import com.welrenor.duomiread.mvp.message.model.param.BusinessMsgParam
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class MsgApiPresenter(mView: MsgApiListener.View) : BasePresenter(), MsgApiListener.Presenter {

    /**
     * Kept nullable, and each callback calls it through ?., so nothing is delivered while it holds
     * null.
     */
    private var mView: MsgApiListener.View? = mView


    override fun getBusinessMsgList(msgId: String) {
        disposables.add(
                RetrofitUtil.getInstance().getProxy(MsgApi::class.java).getBusinessMsgList(BusinessMsgParam(msgId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableObserver<List<MsgModel>>() {
                            override fun onComplete() {

                            }

                            override fun onNext(list: List<MsgModel>) {
                                mView?.onBusinessMsgResult(list)
                            }

                            override fun onError(e: Throwable) {
                                // On any failure, network or parsing, the view gets an empty list.
                                // It therefore cannot tell an error from having no messages.
                                mView?.onBusinessMsgResult(emptyList())
                            }
                        }))
    }

    override fun readBusinessMsgList(msgId: String) {
        disposables.add(RetrofitUtil.getInstance().getProxy(MsgApi::class.java).readBusinessMsg(BusinessMsgParam(msgId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onComplete() {

                    }

                    // The response text is ignored, and any emitted body counts as success.
                    override fun onNext(str: String) {
                        mView?.onReadBusinessMsgList(true)
                    }

                    // An error is reported only as false, with no detail about its cause.
                    override fun onError(e: Throwable) {
                        mView?.onReadBusinessMsgList(false)
                    }
                }))
    }

    /**
     * Same flow as getBusinessMsgList, but against the system-message endpoint and
     * onSysNewsResult, including the empty list on error.
     */
    override fun getSystemNewsList(msgId: String) {
        disposables.add(
                RetrofitUtil.getInstance().getProxy(MsgApi::class.java).getSystemNewsList(BusinessMsgParam(msgId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableObserver<List<MsgModel>>() {
                            override fun onComplete() {
                            }

                            override fun onNext(list: List<MsgModel>) {
                                mView?.onSysNewsResult(list)
                            }

                            override fun onError(e: Throwable) {
                                mView?.onSysNewsResult(emptyList())
                            }
                        }))
    }

    /**
     * Mirrors readBusinessMsgList for system messages: true on any emitted body, false on error.
     */
    override fun readSystemNewsList(msgId: String) {
        disposables.add(
                RetrofitUtil.getInstance().getProxy(MsgApi::class.java).readSystemNewsList(BusinessMsgParam(msgId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableObserver<String>() {
                            override fun onComplete() {

                            }

                            override fun onNext(str: String) {
                                mView?.onReadSysNewsResult(true)
                            }

                            override fun onError(e: Throwable) {
                                mView?.onReadSysNewsResult(false)
                            }

                        }))
    }

}

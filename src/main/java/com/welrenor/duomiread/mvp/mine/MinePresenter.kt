/*
 * Presenter for the account, recharge, VIP, withdrawal, bookshelf and welfare screens, tied to a
 * single MineContract.View. Each method sends one request through a RetrofitUtil proxy of UserApi,
 * BookshelfApi or BookstoreApi, does the network work on the io scheduler and hands the result
 * back on the Android main thread. Results and errors go straight to view callbacks. The only
 * field is mView, and no request reads another's result, so calls can overlap. Every subscription
 * is added to the disposables container from BasePresenter, and failures are split into
 * ApiException, which carries a server code and msg, and everything else, such as timeouts.
 */
package com.welrenor.duomiread.mvp.mine

import com.zennorex.appbase.mvp.BasePresenter
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.AddShelvesBean
import com.welrenor.duomiread.model.bean.BaseRequest
import com.welrenor.duomiread.model.bean.BaseResultBean
import com.welrenor.duomiread.model.bean.BaseShareBean
import com.welrenor.duomiread.model.bean.ExchangeNoticeBean
import com.welrenor.duomiread.model.bean.ExchangeRecordBean
import com.welrenor.duomiread.model.bean.GiftBookBean
import com.welrenor.duomiread.model.bean.GiftBookRewardBean
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.model.bean.NovelIdRequest
import com.welrenor.duomiread.model.bean.ProductsBean
import com.welrenor.duomiread.model.bean.RechargeBean
import com.welrenor.duomiread.model.bean.RechargeRecordBean
import com.welrenor.duomiread.model.bean.RechargeRecordRequest
import com.welrenor.duomiread.model.bean.RechargeRequest
import com.welrenor.duomiread.model.bean.ShelfListBean
import com.welrenor.duomiread.model.bean.ShelfListRequest
import com.welrenor.duomiread.model.bean.ShelfRemoveRequest
import com.welrenor.duomiread.model.bean.ShoppingBean
import com.welrenor.duomiread.model.bean.VipAreaBean
import com.welrenor.duomiread.model.bean.VipProductsBean
import com.welrenor.duomiread.model.bean.WelfareCenterBean
import com.welrenor.duomiread.model.bean.WithdrawLoadBean
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookshelfApi
import com.welrenor.duomiread.model.remote.api.BookstoreApi
import com.welrenor.duomiread.model.remote.api.UserApi
import com.welrenor.duomiread.model.remote.exception.ApiException
import com.welrenor.duomiread.mvp.user.AccountHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

/**
 * The view is passed in once and kept for the presenter's lifetime. Because every chain below uses
 * observeOn(AndroidSchedulers.mainThread()), each mView call in these callbacks runs on the main
 * thread and may update widgets directly.
 */
class MinePresenter(private val mView: MineContract.View) : BasePresenter(), MineContract.Presenter {
    /**
     * Buys the VIP product whose id is sent as producttid, with ordertype left null. A modal
     * progress dialog is shown first, and every callback path except onComplete dismisses it.
     */
    override fun purchaseVip(id: Int) {
        mView.showProgressDialog("正在购买，请稍候")
        // Dialog first, then subscribe. Because the request runs on io, the dialog is visible
        // before any response can arrive.
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
            .purchaseVip(RechargeRequest(producttid = id, ordertype = null))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<String>() {
                // The String body is not read. Receiving any value counts as a successful
                // purchase.
                override fun onNext(t: String) {
                    mView.dismissProgressDialog()
                    mView.purchaseVipSuccess()
                }

                // The stack trace is printed and the dialog closed before a message is chosen, so
                // the dialog never stays open after a failure.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mView.dismissProgressDialog()
                    // Picks the feedback by error type. An ApiException with code 21 calls
                    // getRechargeRecordFail and shows no toast. Any other ApiException shows its
                    // own msg. Every other throwable shows the fixed timeout text.
                    when (e) {
                        is ApiException -> {
                            if (e.code == 21) {
                                mView.getRechargeRecordFail()

                            } else {
                                mView.showToast(e.msg)
                            }

                        }
                        else -> {
                            //超时等其他情况
                            mView.showToast("服务超时，请重试")
                        }
                    }
                }

                // Left empty because the single emitted value is fully handled in onNext.
                override fun onComplete() {
                }

            })
        )
    }

    /**
     * Loads the VIP product list with no progress dialog. On success the bean goes to
     * showVipProducts; on any failure only a fixed toast is shown.
     */
    override fun getVipProducts() {
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
            .getVipProducts()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<VipProductsBean>() {
                override fun onNext(t: VipProductsBean) {
                    mView.showVipProducts(t)

                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()

                    mView.showToast("获取商品信息失败")
                }

                override fun onComplete() {

                }

            })
        )
    }

    /**
     * Requests one page of recharge records. The time filter travels in the request's type field,
     * businesstype is null and the page size is CommonConstants.PAGENUM as a string. For example,
     * time "1" and page "2" ask for the second page of that filter.
     */
    override fun getRechargeRecord(time: String?, page: String) {
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
            .getRechargeRecord(RechargeRecordRequest(type = time, businesstype = null, page = page, pagenum = CommonConstants.PAGENUM))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<RechargeRecordBean>() {
                // The whole bean is passed on unchanged, and the view decides how to merge pages.
                override fun onNext(t: RechargeRecordBean) {
                    mView.showRechargeRecord(t)
                }

                // Any error, API or network, ends in getRechargeRecordFail, so the view can stop
                // its loading state whatever the cause.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mView.getRechargeRecordFail()
                }

                override fun onComplete() {
                }

            })
        )
    }

    /**
     * Uses the same RechargeRecordRequest shape as getRechargeRecord but sets businesstype from
     * the nullable type argument and calls the shopping endpoint. A null type is sent as null
     * rather than being replaced.
     */
    override fun getShopping(time: String, type: Int?, page: String) {
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
            .getShopping(RechargeRecordRequest(type = time, page = page, businesstype = type, pagenum = CommonConstants.PAGENUM))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<ShoppingBean>() {
                override fun onNext(t: ShoppingBean) {
                    mView.showShopping(t)
                }

                // Every failure goes to getShoppingFail with no toast, so the view has to show its
                // own empty or error state.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mView.getShoppingFail()
                }

                override fun onComplete() {
                }

            })
        )
    }

    /**
     * Creates a recharge order from the product id, order type, recharge kind and novel id, all
     * sent in one RechargeRequest. The type argument is also captured for use in the success
     * callback.
     */
    override fun recharge(id: Int?, type: Int?, rechargeType: String, novelId: String) {
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
            .recharge(RechargeRequest(producttid = id, ordertype = type,type = rechargeType,novelid = novelId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<RechargeBean>() {
                override fun onNext(t: RechargeBean) {
                    mView.dismissProgressDialog()
                    // Passes the caller's type, not a value from the response, so the view learns
                    // which order kind the result belongs to without storing it.
                    mView.showRecharge(t,type)
                }

                // Every failure shows the same retry toast. The server's msg is not used here,
                // unlike purchaseVip.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mView.dismissProgressDialog()
                    mView.showToast("充值失败,请重试")
                }

                override fun onComplete() {
                }

            })
        )
    }

    /**
     * Loads the recharge product list behind a progress dialog, which both callbacks close.
     */
    override fun getProducts() {
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
            .getProducts()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<ProductsBean>() {
                override fun onNext(t: ProductsBean) {
                    mView.dismissProgressDialog()
                    mView.showProducts(t)

                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mView.dismissProgressDialog()
                    mView.showToast("获取充值信息失败")
                }

                override fun onComplete() {

                }

            })
        )
    }

    /**
     * Loads account information with no progress dialog. It is the only method here that ends the
     * local session when the server reports code 10.
     */
    override fun accountInfo() {
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
            .accountInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<AccountInfoBean>() {
                override fun onNext(t: AccountInfoBean) {
                    mView.showAccountInfo(t)

                }

                // Only the stack trace is printed. The else branch and the non-10 ApiException
                // branch show the same toast, so only code 10 behaves differently.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    when (e) {
                        is ApiException -> {
                            // Code 10 (re-login, per the original comment) first clears the stored
                            // login through AccountHelper.logout and then asks the view to
                            // re-login, so the login screen sees no stale account.
                            if (e.code == 10) {
                                //重新登陆
                                AccountHelper.logout()
                                mView.reLogin()
                            } else {
                                mView.showToast("获取账户信息失败")
                            }
                        }
                        else -> {
                            mView.showToast("获取账户信息失败")
                        }
                    }
                }

                override fun onComplete() {

                }

            })
        )
    }

    /**
     * Loads one page of reading history. ShelfListRequest takes Int fields, so the string
     * CommonConstants.PAGENUM is converted with toInt(), and a non-numeric value there would throw
     * before the request is built.
     */
    override fun readHistoryList(typeId: Int, page: Int) {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookshelfApi::class.java)
            .readHistoryList(ShelfListRequest(type = typeId, page = page, pagenum = CommonConstants.PAGENUM.toInt()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<List<ShelfListBean.Record>>() {
                override fun onNext(t: List<ShelfListBean.Record>) {
                    // toMutableList hands the view a mutable list it can append to or edit when
                    // paging.
                    mView.showNewList(t.toMutableList())
                }

                // The history list reports failure through showNewListFail and shows no toast.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mView.showNewListFail()
                }

                override fun onComplete() {
                }

            })
        )
    }

    /**
     * Loads withdrawal data for showWithdrawLoad. Failures are only printed and the view is not
     * told.
     */
    override fun withdrawLoad() {
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
            .withdrawLoad()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<WithdrawLoadBean>() {
                override fun onNext(t: WithdrawLoadBean) {
                    mView.showWithdrawLoad(t)

                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()

                }

                override fun onComplete() {

                }

            })
        )
    }

    /**
     * Loads withdrawal notices as a list, converted with toMutableList before it reaches the view.
     */
    override fun withdrawMsgs() {
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
            .withdrawMsgs()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<List<ExchangeNoticeBean>>() {
                override fun onNext(t: List<ExchangeNoticeBean>) {
                    mView.showWithdrawNotice(t.toMutableList())

                }

                // Closes the progress dialog even though this method never opens one, which keeps
                // the dialog from staying open if the caller opened it.
                override fun onError(e: Throwable) {
                    mView.dismissProgressDialog()
                    e.printStackTrace()
                }

                override fun onComplete() {

                }

            })
        )
    }

    /**
     * Asks the server for a withdrawal code and passes the returned String to showWithdrawCode.
     * withdrawInfo calls the same view method with t.isOpen.
     */
    override fun genWithdrawCode() {
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
            .genWithdrawCode()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<String>() {
                override fun onNext(t: String) {
                    mView.showWithdrawCode(t)

                }

                // The dialog is closed and the trace printed. No message is shown.
                override fun onError(e: Throwable) {
                    mView.dismissProgressDialog()
                    e.printStackTrace()
                }

                override fun onComplete() {

                }

            })
        )
    }

    /**
     * Loads withdrawal records and passes them to showwithdrawRecords as a mutable list.
     */
    override fun withdrawRecords() {
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
            .withdrawRecords()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<List<ExchangeRecordBean>>() {
                override fun onNext(t: List<ExchangeRecordBean>) {
                    mView.showwithdrawRecords(t.toMutableList())

                }

                // Only closes the dialog and prints the trace, so the view gets no separate
                // failure callback.
                override fun onError(e: Throwable) {
                    mView.dismissProgressDialog()
                    e.printStackTrace()

                }

                override fun onComplete() {

                }

            })
        )
    }

    /**
     * Withdraws book beans for the option whose id is sent as sourceId, behind a progress dialog.
     */
    override fun withdrawBookbean(id: String) {
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
            .withdrawBookbean(BaseRequest(sourceId = id))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<ExchangeRecordBean>() {
                // The ExchangeRecordBean returned by the server goes to showwithdrawOk, so the
                // view can show the new record without reloading the list.
                override fun onNext(t: ExchangeRecordBean) {
                    mView.dismissProgressDialog()
                    mView.showwithdrawOk(t)
                }

                // Dialog first, then the message. Only an ApiException produces a toast, with the
                // server's msg. Other failures close the dialog and show nothing.
                override fun onError(e: Throwable) {
                    mView.dismissProgressDialog()

                    when (e) {
                        is ApiException -> {
                            mView.showToast(e.msg)
                        }
                    }
                }

                override fun onComplete() {

                }

            })
        )
    }

    /**
     * Loads preference-based novel recommendations behind a progress dialog.
     */
    override fun preferenceRecommend() {
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
            .preferenceRecommend()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<List<IndexTabBean.Lists.DicType.Novel>>() {
                override fun onNext(t: List<IndexTabBean.Lists.DicType.Novel>) {
                    // Writes the list size to standard output before the view is updated.
                    println("bean.size " + t.size)
                    mView.dismissProgressDialog()
                    mView.showPreferenceRecommend(t)
                }

                // Only ApiException messages are shown. Other errors just close the dialog.
                override fun onError(e: Throwable) {
                    mView.dismissProgressDialog()
                    when (e) {
                        is ApiException -> {
                            mView.showToast(e.msg)
                        }
                    }
                }

                override fun onComplete() {

                }

            })
        )
    }

    /**
     * Claims a gift book, sending sourceId and activeType together in a BaseRequest, and passes
     * the GiftBookBean to showGiftBook.
     */
    override fun getGiftBook(sourceId: String, activeType: String) {
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
            .getGiftBook(BaseRequest(sourceId = sourceId, activeType = activeType))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<GiftBookBean>() {
                override fun onNext(t: GiftBookBean) {
                    mView.dismissProgressDialog()
                    mView.showGiftBook(t)
                }

                // Same error pattern as the other dialog-backed calls: close the dialog, then show
                // msg only for ApiException.
                override fun onError(e: Throwable) {
                    mView.dismissProgressDialog()
                    when (e) {
                        is ApiException -> {
                            mView.showToast(e.msg)
                        }
                    }
                }

                override fun onComplete() {

                }

            })
        )
    }

    /**
     * Reports a share action with activeType fixed to "1". The view is not involved, and both the
     * response and any error are ignored, so callers get no feedback.
     */
    override fun shareActive() {
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
            .shareActive(BaseRequest(activeType = "1"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<String>() {
                override fun onComplete() {}
                override fun onNext(t: String) {

                }

                override fun onError(e: Throwable) {

                }

            })
        )
    }

    /**
     * Claims a book that was shared, identified by both sourceId and novelId, behind a progress
     * dialog.
     */
    override fun getSharedGiftBook(sourceId: String, novelId: String) {
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
            .getSharedGiftBook(BaseRequest(sourceId = sourceId, novelId = novelId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<BaseShareBean>() {
                // The BaseShareBean goes to showSharedGiftBook after the dialog closes.
                override fun onNext(t: BaseShareBean) {
                    mView.dismissProgressDialog()
                    mView.showSharedGiftBook(t)
                }

                override fun onError(e: Throwable) {
                    mView.dismissProgressDialog()
                    when (e) {
                        is ApiException -> {
                            mView.showToast(e.msg)
                        }
                    }
                }

                override fun onComplete() {

                }

            })
        )
    }

    /**
     * Loads withdrawal info. Only its isOpen value reaches the view, through the same
     * showWithdrawCode callback that genWithdrawCode uses.
     */
    override fun withdrawInfo() {
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
            .withdrawInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<BaseResultBean>() {
                override fun onNext(t: BaseResultBean) {
                    mView.dismissProgressDialog()
                    mView.showWithdrawCode(t.isOpen)
                }

                // Non-API failures close the dialog with no message.
                override fun onError(e: Throwable) {
                    mView.dismissProgressDialog()
                    when (e) {
                        is ApiException -> {
                            mView.showToast(e.msg)
                        }
                    }
                }

                override fun onComplete() {

                }

            })
        )
    }

    //添加书架
    override fun addShelves(novelId: String?) {
        // Adds one novel to the bookshelf. A nullable novelId is wrapped in NovelIdRequest as is.
        // On success the view gets a success toast and then purchaseVipSuccess as its completion
        // callback.
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(BookshelfApi::class.java)
            .addShelves(
                NovelIdRequest(novelId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<AddShelvesBean>() {
                override fun onNext(t: AddShelvesBean) {
                    mView.dismissProgressDialog()
                    mView.showToast("添加书架成功")
                    mView.purchaseVipSuccess()
                }

                // Any failure shows the same retry toast after the dialog closes.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mView.dismissProgressDialog()
                    mView.showToast("添加书架失败，请重试")
                }

                override fun onComplete() {
                }

            })
        )
    }
    //移除书架
    override fun shelvesDel(data: MutableList<ShelfListBean.Record>, type: String) {
        // Joins every record's recordId into one comma-separated string. For ids 3, 7 and 9 the
        // loop builds "3,7,9," and the trim gives "3,7,9". For a single id 5 it gives "5," and
        // then "5".
        var str = "";
            for (v in data) {
                str += "${v.recordId},"
            }
        // The length check skips the trim for an empty list, which keeps the empty string "", so
        // substring is never called with a negative end.
        if (str.length > 1) {
            str = str.substring(0, str.length - 1);
        }
        // No progress dialog is shown for removal. The joined ids and the caller's type go in one
        // ShelfRemoveRequest, so several records are removed in a single call.
        disposables.add(RetrofitUtil.getInstance().getProxy(BookshelfApi::class.java)
            .shelvesDel(ShelfRemoveRequest(str,type))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<String>() {
                // The server's String reply is shown as the toast, then getRechargeRecordFail is
                // called on the view.
                override fun onNext(t: String) {
                    mView.showToast(t)
                    mView.getRechargeRecordFail()
                }

                // Shows the throwable's message, or an empty string when it has none.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mView.showToast(e.message ?: "")
                }

                override fun onComplete() {
                }

            })
        )
    }

    /**
     * Loads the VIP area settings with no dialog and passes them to showVipAreaSettings as a
     * mutable list.
     */
    override fun getVipAreaSettings() {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
            .getVipAreaSettings()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<List<VipAreaBean>>() {
                override fun onNext(t: List<VipAreaBean>) {
                    mView.showVipAreaSettings(t.toMutableList())
                }

                // A failure shows e.message, or an empty toast when the message is null.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mView.showToast(e.message ?: "")
                }

                override fun onComplete() {
                }

            })
        )
    }

    /**
     * Loads the welfare center behind a progress dialog. The bean goes to showWelfareCenter.
     */
    override fun getWelfareCenter() {
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
            .getWelfareCenter()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<WelfareCenterBean>() {
                override fun onNext(t: WelfareCenterBean) {
                    mView.showWelfareCenter(t)
                }

                // After closing the dialog, an ApiException shows no toast while other errors show
                // the timeout text. Both then call getDataFail with an empty string.
                override fun onError(e: Throwable) {
                    mView.dismissProgressDialog()
                    e.printStackTrace()
                    when (e) {
                        is ApiException -> {
                        }
                        else -> {
                            //超时等其他情况
                            mView.showToast("服务超时，请重试")
                        }
                    }
                    mView.getDataFail("")
                }

                override fun onComplete() {
                }

            })
        )
    }

    /**
     * Fetches the user's reading-bean reward. The returned String goes to postSucceed, which the
     * view also receives from receiveGiftBooks.
     */
    override fun getUserReadBookBeans() {
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
            .getUserReadBookBeans()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<String>() {
                override fun onNext(t: String) {
                    mView.postSucceed(t)
                }

                // ApiException shows its msg, and anything else shows the timeout text. Both then
                // end in getDataFail("").
                override fun onError(e: Throwable) {
                    mView.dismissProgressDialog()
                    e.printStackTrace()
                    when (e) {
                        is ApiException -> {
                            mView.showToast(e.msg)
                        }
                        else -> {
                            //超时等其他情况
                            mView.showToast("服务超时，请重试")
                        }
                    }
                    mView.getDataFail("")
                }

                override fun onComplete() {
                }

            })
        )
    }

    /**
     * 福利中心领取赠书奖励，成功后 postSucceed 刷新福利中心
     */
    fun receiveGiftBooks(id: String?) {
        // Not part of MineContract.Presenter, so callers need a MinePresenter reference. The id is
        // sent in the state field of BaseRequest, and a null id is passed through as is.
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
            .getGiftBookReward(BaseRequest(state = id))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<GiftBookRewardBean>() {
                override fun onNext(t: GiftBookRewardBean) {
                    mView.dismissProgressDialog()
                    // A null News is replaced with "", so postSucceed always gets a non-null
                    // String.
                    mView.postSucceed(t.News ?: "")
                }

                override fun onError(e: Throwable) {
                    mView.dismissProgressDialog()
                    // A single expression picks the server msg for ApiException and the fixed
                    // timeout text for any other throwable.
                    mView.showToast(if (e is ApiException) e.msg else "服务超时，请重试")
                }

                override fun onComplete() {
                }
            })
        )
    }
}

/*
 * Turns book store screen requests into network calls and returns the results through the view
 * contract. Each request method builds a request bean, gets an API proxy (BookstoreApi,
 * BookshelfApi, UserApi or MsgApi) from RetrofitUtil, runs the call on the io scheduler and
 * receives it on the Android main thread. It then adds the DisposableObserver to the inherited
 * disposables collection, so every subscription is held in one place. onNext passes the payload to
 * one view callback, and onError logs and calls a failure callback, shows a toast, or sends an
 * empty result. Search history makes no network call: it is one comma-terminated string in SPUtils
 * under CommonConstants.SEARCH_HISTORY, read by getHistoryList and rewritten by saveSearchHistory
 * and removeAllSearchHistory.
 */
package com.welrenor.duomiread.mvp.bookstore

import android.text.TextUtils
import com.zennorex.appbase.mvp.BasePresenter
import com.zennorex.appbase.utils.SPUtils
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.AddShelvesBean
import com.welrenor.duomiread.model.bean.BaseRequest
import com.welrenor.duomiread.model.bean.BatchUnlockInfoBean
import com.welrenor.duomiread.model.bean.BigCatRequest
import com.welrenor.duomiread.model.bean.BookChapterBean
import com.welrenor.duomiread.model.bean.BookListDetailsBean
import com.welrenor.duomiread.model.bean.BookStoreIndexBean
import com.welrenor.duomiread.model.bean.CategoryBean
import com.welrenor.duomiread.model.bean.CategoryDetailBean
import com.welrenor.duomiread.model.bean.ChapterDetailRequest
import com.welrenor.duomiread.model.bean.CustomBean
import com.welrenor.duomiread.model.bean.CustomRequest
import com.welrenor.duomiread.model.bean.CustomizedListModel
import com.welrenor.duomiread.model.bean.CustomizedNovalListModel
import com.welrenor.duomiread.model.bean.CustomizedNovalParam
import com.welrenor.duomiread.model.bean.CustomizedParam
import com.welrenor.duomiread.model.bean.DicTypesRequest
import com.welrenor.duomiread.model.bean.DownloadBean
import com.welrenor.duomiread.model.bean.FatherRequest
import com.welrenor.duomiread.model.bean.GiftBooksStatusBean
import com.welrenor.duomiread.model.bean.GuestLikeBean
import com.welrenor.duomiread.model.bean.HotBean
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.model.bean.IndexTypeBean
import com.welrenor.duomiread.model.bean.IndexTypeRequest
import com.welrenor.duomiread.model.bean.LastReadBean
import com.welrenor.duomiread.model.bean.NewCategoryBean
import com.welrenor.duomiread.model.bean.NoticeRequest
import com.welrenor.duomiread.model.bean.NovelBean
import com.welrenor.duomiread.model.bean.NovelDetRequest
import com.welrenor.duomiread.model.bean.NovelDetailBean
import com.welrenor.duomiread.model.bean.NovelIdRequest
import com.welrenor.duomiread.model.bean.PopUpWindowBean
import com.welrenor.duomiread.model.bean.PopUpWindowRequest
import com.welrenor.duomiread.model.bean.RankingBean
import com.welrenor.duomiread.model.bean.RankingRequest
import com.welrenor.duomiread.model.bean.ReadTimeRequest
import com.welrenor.duomiread.model.bean.SearchRequest
import com.welrenor.duomiread.model.bean.SearchResultBean
import com.welrenor.duomiread.model.bean.SexRankingBean
import com.welrenor.duomiread.model.bean.ShareRequest
import com.welrenor.duomiread.model.bean.SimiPopuBean
import com.welrenor.duomiread.model.bean.SmallCatRequest
import com.welrenor.duomiread.model.bean.SonRequest
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookshelfApi
import com.welrenor.duomiread.model.remote.api.BookstoreApi
import com.welrenor.duomiread.model.remote.api.UserApi
import com.welrenor.duomiread.model.remote.exception.ApiException
import com.welrenor.duomiread.mvp.message.listener.MsgApi
import com.welrenor.duomiread.mvp.message.model.MsgModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

/**
 * mView is the only field declared here and is shared by every method. Because every chain uses
 * observeOn(AndroidSchedulers.mainThread()), all onNext and onError bodies below run on the main
 * thread and can update the view directly.
 */
class BookStorePresenter(private val mView: BookStoreContract.View) : BasePresenter(), BookStoreContract.Presenter {

    /**
     * 获取下载链接
     * @param novelId String
     */
    override fun download(novelId: String?) {
        // This method opens the progress dialog itself, and both onNext and onError close it.
        // Whether the download URL arrives or the call fails, the dialog is gone once the request
        // ends.
        mView.showProgressDialog("")
        // novelId may be null and is wrapped unchanged in NovelDetRequest. subscribeOn moves the
        // network work to the io thread, and observeOn switches back to the main thread before
        // showDownloadUrl touches the UI.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .download(NovelDetRequest(novelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<DownloadBean>() {
                    override fun onNext(t: DownloadBean) {
                        mView.dismissProgressDialog()
                        mView.showDownloadUrl(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showToast("获取下载链接失败，请重试")
                    }

                    // The result is fully handled in onNext, so completion needs no further work
                    // here or in the identical empty onComplete bodies below.
                    override fun onComplete() {

                    }

                })

        )
    }

    /**
     * 获取分享链接
     * @param novelId String
     */
    override fun shareUrl(novelId: String?) {
        mView.showProgressDialog("")
        // Follows the same steps as download but calls UserApi. The server returns the share link
        // as a plain String, which is passed unchanged to showShareUrl.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(UserApi::class.java)
                .shareUrl(ShareRequest(novelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(t: String) {
                        mView.dismissProgressDialog()
                        mView.showShareUrl(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showToast("获取分享链接失败，请重试")
                    }

                    override fun onComplete() {
                    }

                })

        )
    }

    /**
     * 获取账户信息
     */
    override fun accountInfo(isShowProgress: Boolean) {

        // Callers that refresh silently pass false and no dialog is opened. Both paths below still
        // call dismissProgressDialog, so the view has to accept a dismiss when no dialog is
        // showing.
        if (isShowProgress)
            mView.showProgressDialog("")

        disposables.add(RetrofitUtil.getInstance()
                .getProxy(UserApi::class.java)
                .accountInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<AccountInfoBean>() {
                    override fun onNext(t: AccountInfoBean) {
                        mView.dismissProgressDialog()
                        mView.showAccountInfo(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showToast("获取账户信息失败")
                    }

                    override fun onComplete() {
                    }

                })

        )
    }

    /**
     * 猜你喜欢接口
     */
    override fun getGuessYoulike(novelId: String) {
        // The request reuses NovelDetRequest with the novel id. The response is not handed to the
        // view as received: it is first wrapped in a GuestLikeBean.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .getGuessYoulike(NovelDetRequest(novelId))
                .map {
                    // This map step runs upstream of observeOn, so the wrapping happens on the io
                    // thread. An exception thrown while building GuestLikeBean reaches onError
                    // instead of the view.
                    GuestLikeBean(it)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<GuestLikeBean>() {
                    override fun onComplete() {
                    }

                    override fun onNext(t: GuestLikeBean) {
                        mView.showGuessYoulike(t)
                    }

                    // A failure is only logged. No dialog was opened and the view gets no
                    // callback, so the guess-you-like area stays as it was.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                })

        )
    }

    /**
     * 获取订制编辑列表
     */
    override fun getPreference() {
        // No dialog is opened here, yet both paths dismiss one. A dialog the caller opened before
        // this call therefore closes when the preference groups arrive or the call fails. The
        // payload is a list of groups, and each group is a list of CustomBean.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .preference
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<ArrayList<List<CustomBean>>>() {
                    override fun onNext(t: ArrayList<List<CustomBean>>) {
                        mView.dismissProgressDialog()
                        mView.showPreference(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showToast("提交失败")
                    }

                    override fun onComplete() {
                    }

                })

        )
    }

    /**
     * 喜欢订制基类型提交接口
     */
    override fun addCustomizedType(ids: String) {
        // ids is sent as one string inside CustomRequest. Any String the server emits counts as
        // success: its content is ignored and only the fixed success toast is shown.
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .addCustomizedType(CustomRequest(ids))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(t: String) {
                        mView.dismissProgressDialog()
                        mView.showToast("订制成功")
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showToast("提交失败")
                    }

                    override fun onComplete() {

                    }

                })


        )
    }

    /**
     * 获取一级标签列表
     * @param sex Int?
     */
    override fun getDicTypes(sex: Int?) {
        // sex is nullable and goes unchanged into DicTypesRequest. Neither path uses the dialog;
        // failures go to the dedicated showDicTypesFail callback.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .getDicTypes(DicTypesRequest(sex))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<CustomBean>>() {
                    override fun onNext(t: List<CustomBean>) {
                        mView.showDicTypes(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.showDicTypesFail()
                    }

                    override fun onComplete() {

                    }

                })

        )
    }

    /**
     * 加入书架
     * @param novelId String?
     */
    override fun addShelves(novelId: String?) {
        // The dialog opened here is dismissed at the top of onNext before the result code is
        // examined, and also in onError.
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookshelfApi::class.java)
                .addShelves(NovelIdRequest(novelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<AddShelvesBean>() {
                    override fun onNext(t: AddShelvesBean) {
                        mView.dismissProgressDialog()
                        // The server code selects the outcome. With 1 the book was added, so a
                        // toast shows and addShelvesSuccess tells the view. With 2 only the cancel
                        // toast shows, with no success callback. Any other value shows the same
                        // failure toast as a transport error.
                        when (t.code) {
                            1 -> {
                                mView.showToast("添加书架成功")
                                mView.addShelvesSuccess()
                            }
                            2 -> mView.showToast("取消加入书架成功")
                            else -> mView.showToast("添加书架失败，请重试")
                        }

                    }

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

    /**
     * 获取父级列表
     * @param typeId String
     * @param page Int
     */
    override fun getfatherList(typeId: String?, page: Int) {
        // page is converted to a string and sent with CommonConstants.PAGENUM. Results use the
        // same showSonList and showSonListFail callbacks as getSonList, so the view cannot tell
        // which of the two requests produced a list.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .getfatherList(FatherRequest(typeId, page.toString(), CommonConstants.PAGENUM))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<NovelBean>>() {
                    override fun onNext(t: List<NovelBean>) {
                        mView.dismissProgressDialog()
                        mView.showSonList(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showSonListFail()
                    }

                    override fun onComplete() {
                    }

                })

        )
    }

    /**
     * 获取子列表
     * @param typeId String
     * @param page Int
     */
    override fun getSonList(typeId: String?, page: Int) {
        // Takes the same arguments as getfatherList but builds a SonRequest for a different
        // endpoint. The page number is passed as a string in the same way.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .getSonList(SonRequest(typeId, page.toString(), CommonConstants.PAGENUM))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<NovelBean>>() {
                    override fun onNext(t: List<NovelBean>) {
                        mView.dismissProgressDialog()
                        mView.showSonList(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showSonListFail()
                    }

                    override fun onComplete() {
                    }

                })

        )
    }

    /**
     * 获取目录页面数据接口
     */
    override fun getCatalog(novelId: String?) {
        // Fetches the chapter list for one novel. No dialog is opened, but both paths dismiss one,
        // so a dialog opened by the caller closes when the catalog loads or fails.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .getCatalog(NovelDetRequest(novelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<BookChapterBean>>() {
                    override fun onNext(t: List<BookChapterBean>) {
                        mView.dismissProgressDialog()
                        // toMutableList always builds a new list, so the view gets a mutable copy
                        // of the chapters. Changes it makes to the list do not affect the list the
                        // response delivered.
                        mView.showCatalog(t.toMutableList())
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showCatalogFail()
                    }

                    override fun onComplete() {

                    }

                })

        )
    }

    /**
     * 获取书籍详情
     */
    override fun getNovelDetails(novelId: String?) {
        // Sends the same request as getNovelDetails2open. This variant only fills the detail
        // screen through showNoveDetail and reports failure through showNoveDetailFail.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .getNovelDetails(NovelDetRequest(novelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<NovelDetailBean>() {
                    override fun onComplete() {
                    }

                    override fun onNext(t: NovelDetailBean) {
                        mView.dismissProgressDialog()
                        mView.showNoveDetail(t)
                    }

                    override fun onError(e: Throwable) {
                        mView.dismissProgressDialog()
                        mView.showNoveDetailFail()
                        e.printStackTrace()
                    }

                })

        )
    }

    /**
     * 获取书籍信息后直接打开阅读
     */
    override fun getNovelDetails2open(novelId: String?) {
        // Sends the same detail request as getNovelDetails, but success goes straight to gotoRead
        // to open the reader. On failure it only shows a toast, so the user stays on the current
        // screen.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .getNovelDetails(NovelDetRequest(novelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<NovelDetailBean>() {
                    override fun onComplete() {
                    }

                    override fun onNext(t: NovelDetailBean) {
                        mView.dismissProgressDialog()
                        mView.gotoRead(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.showToast("获取书籍信息失败")
                        mView.dismissProgressDialog()
                    }

                })

        )
    }

    /**
     * 相似推荐
     * @param novelId String?
     */
    override fun getSimilarPopular(novelId: String?) {
        // Loads similar and popular recommendations for one novel. No dialog is involved. Failure
        // goes to showSimilarPopularFail so the view can hide or reset that section.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .getSimilarPopular(NovelDetRequest(novelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<SimiPopuBean>>() {
                    override fun onNext(t: List<SimiPopuBean>) {
                        mView.showSimilarPopular(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.showSimilarPopularFail()
                    }

                    override fun onComplete() {
                    }

                })

        )
    }

    /**
     * 获取榜单列表
     */
    override fun getRanking() {

        // The ranking list request takes no parameters, so it is read as a property of the API
        // proxy. The caller's dialog, if any, closes on both outcomes.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .ranking
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<RankingBean>>() {
                    override fun onNext(t: List<RankingBean>) {
                        mView.dismissProgressDialog()
                        mView.showRanking(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showRankingFail()
                    }

                    override fun onComplete() {
                    }

                })

        )

    }

    /**
     * 获取性别榜
     */
    override fun getSexRanking(sex: Int?, typeId: Int?, page: Int) {
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .getSexRanking(RankingRequest(sex, typeId, page, CommonConstants.PAGENUM.toInt()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<SexRankingBean>>() {
                    override fun onNext(t: List<SexRankingBean>) {
                        mView.dismissProgressDialog()
                        mView.showSexRanking(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showSexRankingFail()
                    }

                    override fun onComplete() {

                    }

                })

        )
    }

    /**
     * 获取大类别列表
     */
    override fun getBigCategotyList(sex: Int?) {
        // Loads the top-level category list for the given sex, which may be null. The caller's
        // dialog is dismissed on both outcomes.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .getBigCategotyList(BigCatRequest(sex))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<CategoryBean>>() {
                    override fun onNext(t: List<CategoryBean>) {
                        mView.dismissProgressDialog()
                        mView.showBigCategotyList(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showBigCategotyFail()
                    }

                    override fun onComplete() {

                    }

                })

        )
    }

    /**
     * 获取类别列表
     */
    override fun getCategotyList(sex: Int?) {
        // Builds the same BigCatRequest as getBigCategotyList but calls a different endpoint, and
        // the result is typed as NewCategoryBean entries.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .getCategotyList(BigCatRequest(sex))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<NewCategoryBean>>() {
                    override fun onNext(t: List<NewCategoryBean>) {
                        mView.dismissProgressDialog()
                        mView.showCategotyList(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showBigCategotyFail()
                    }

                    override fun onComplete() {

                    }

                })

        )
    }


    /**
     * 获取小类别列表
     */
    override fun getSmallCategotyList(typeId: String?, page: Int) {
        // This paged call returns one CategoryDetailBean, not a list. page is sent as a string
        // together with CommonConstants.PAGENUM, as in the other string-based paged requests.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .getSmallCategotyList(SmallCatRequest(typeId, page.toString(), CommonConstants.PAGENUM))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<CategoryDetailBean>() {
                    override fun onNext(t: CategoryDetailBean) {
                        mView.dismissProgressDialog()
                        mView.showSmallCategotyList(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showSmallCategotyFail()
                    }

                    override fun onComplete() {

                    }

                })

        )
    }

    /**
     * 搜索推荐
     */
    override fun searchRecommend() {
        // Takes no input. The recommendations come back typed as the nested
        // IndexTabBean.Lists.DicType.Novel, the same novel item type used in the index tab data.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .searchRecommend()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<IndexTabBean.Lists.DicType.Novel>>() {
                    override fun onNext(t: List<IndexTabBean.Lists.DicType.Novel>) {
                        mView.dismissProgressDialog()
                        mView.showSearchRecommend(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.searchRecommendFail()
                    }

                    override fun onComplete() {

                    }

                })

        )
    }

    /**
     * 搜索列表
     * @param key String
     * @param page Int
     */
    override fun search(key: String, page: Int) {
        // An empty key returns at once, with no request and no view callback at all. Any dialog
        // the caller opened before a search with an empty key stays open.
        if (!TextUtils.isEmpty(key)) {
            // A non-empty key is sent with the page as a string and CommonConstants.PAGENUM. The
            // result or the failure replaces what the view shows for that page.
            disposables.add(RetrofitUtil.getInstance()
                    .getProxy(BookstoreApi::class.java)
                    .search(SearchRequest(key, page.toString(), CommonConstants.PAGENUM))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableObserver<SearchResultBean>() {
                        override fun onNext(t: SearchResultBean) {
                            mView.dismissProgressDialog()
                            mView.showSearchResult(t)
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            mView.dismissProgressDialog()
                            mView.searchResultFail()
                        }

                        override fun onComplete() {

                        }

                    })

            )
        }
    }

    /**
     * 获取热搜
     */
    override fun searchHot() {
        // The hot search terms arrive as a single HotBean. Failure goes to searchHotFail after the
        // dialog is dismissed.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .searchHot()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<HotBean>() {
                    override fun onNext(t: HotBean) {
                        mView.dismissProgressDialog()
                        mView.showSearchHot(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.searchHotFail()
                    }

                    override fun onComplete() {

                    }

                })

        )
    }

    /**
     * 首页
     */
    override fun index() {
        // Loads the store's front page sections. Failure goes to indexFail, which several other
        // requests in this class also use as their failure callback.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .index()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<BookStoreIndexBean>>() {
                    override fun onNext(t: List<BookStoreIndexBean>) {
                        mView.dismissProgressDialog()
                        mView.showIndex(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.indexFail()
                    }

                    override fun onComplete() {

                    }

                })

        )
    }

    /**
     * 首页tab类型
     * @param typeId String?
     * @param position Int 为0时按序号设置各栏目的展示类型
     */
    override fun indexType(typeId: String?, position: Int) {
        // The map step below runs on the io thread and changes the IndexTabBean in place before
        // the view sees it. position decides whether the server's display types are used or fixed
        // ones are assigned.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .indexType(IndexTypeRequest(typeId))
                .map {
                    // For any tab other than the first, each entry's type is copied from its
                    // server-provided showType, so the server decides how those sections are
                    // drawn.
                    if (position != 0) {
                        // forEach returns Unit, so the elvis only fires when list or dicTypeList
                        // is null. Throwing inside map turns that missing data into an onError
                        // call, and the view gets indexFail instead of an empty tab.
                        it.list?.dicTypeList?.forEach {
                            it?.type = it.showType
                        } ?: throw NullPointerException()
                    } else {
                        // The first tab uses a fixed layout. The hobby block is marked as type 5.
                        // If list or hobbyList is null, this safe call skips it silently, and only
                        // a missing dicTypeList ends in the exception below.
                        it.list?.hobbyList?.type = 5 //用户爱好
                        // The layout is set by each entry's index. 0 gets type 0; 1 gets type 1
                        // with showGradle; 2 gets type 6; 3 gets type 3 with isTimeLimit; 4 gets
                        // type 2 with isNew; 5 gets type 1. Entries from index 6 on keep the type
                        // they arrived with, and null entries are skipped by the safe calls.
                        it.list?.dicTypeList?.forEachIndexed { index, dicType ->
                            when (index) {
                                0 -> {
                                    dicType?.type = 0
                                }
                                1 -> {
                                    dicType?.type = 1
                                    dicType?.showGradle = true
                                }
                                2 -> {
                                    dicType?.type = 6
                                }
                                3 -> {
                                    dicType?.type = 3
                                    dicType?.isTimeLimit = true
                                }
                                4 -> {
                                    dicType?.type = 2
                                    dicType?.isNew = true
                                }
                                5 -> {
                                    dicType?.type = 1
                                }
                                else -> {

                                }
                            }
                        } ?: throw NullPointerException()
                    }
                    // The same bean, now changed in place, is passed downstream. map needs a value
                    // returned, and this is the object the observer receives.
                    it
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<IndexTabBean>() {
                    override fun onNext(t: IndexTabBean) {
                        mView.dismissProgressDialog()
                        mView.showIndexTab(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.indexFail()
                    }

                    override fun onComplete() {

                    }

                })

        )
    }

    /**
     * 首页 更多
     * @param typeId String?
     * @param isSearch String
     */
    override fun getTypeMore(typeId: String?, isSearch: String) {
        // isSearch goes as the second argument of IndexTypeRequest, next to typeId, for the "more"
        // listing of one index section. Failure reuses indexFail.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .getTypeMore(IndexTypeRequest(typeId, isSearch))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<IndexTypeBean>() {
                    override fun onNext(t: IndexTypeBean) {
                        mView.dismissProgressDialog()
                        mView.showTypeIndex(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.indexFail()
                    }

                    override fun onComplete() {

                    }

                })

        )
    }

    /**
     *  消息中心 公告
     * @param pageType String
     */
    override fun getNoticeList(pageType: String) {
        // Loads notices for the given page type from MsgApi, the message API.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(MsgApi::class.java)
                .getNoticeList(NoticeRequest(pageType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<MsgModel>>() {
                    override fun onNext(t: List<MsgModel>) {
                        // The list is copied into a mutable one before it is handed to the view.
                        mView.onNoticeResult(t.toMutableList())
                    }

                    override fun onError(e: Throwable) {
                        // A failure is neither logged nor shown. The view receives an empty list,
                        // so it handles "request failed" the same way as "no notices".
                        mView.onNoticeResult(ArrayList())
                    }

                    override fun onComplete() {

                    }


                }))
    }

    override fun getLastRead() {
        // Fetches the last-read record as a property of the API proxy. Only success reaches the
        // view. A failure ends in the empty onError below, so onLastReadResult is not called at
        // all.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .lastRead
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<LastReadBean>() {
                    override fun onNext(t: LastReadBean) {
                        mView.onLastReadResult(t)
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }

                }))
    }

    /**
     * 搜索历史
     */
    override fun getSearchHistory() {
        // Runs synchronously on the calling thread with no network work. It parses the stored
        // string each time it is called.
        mView.showSearchHistory(getHistoryList(CommonConstants.SEARCH_HISTORY))
    }

    /**
     * 保存搜索记录
     * @param key String
     */
    override fun saveSearchHistory(key: String) {
        // Empty keys are not stored and do not trigger refreshHistory.
        if (TextUtils.isEmpty(key)) {
            return
        }
        // Each save reads the latest stored string, so the list in memory is never older than the
        // last write through this class.
        val historyList = getHistoryList(CommonConstants.SEARCH_HISTORY)
        // If the history is not empty, the key moves to the front without a duplicate. For
        // example, history [b, a, c] plus key a becomes [b, c] and then [a, b, c].
        if (historyList.size > 0) {
            removeHistory(historyList, key)
            historyList.add(0, key)
            // A new key adds at most one entry, so removing the last item once is enough to keep
            // the list within SEARCH_HISTORY_MAX. A list already at the maximum plus a new key
            // loses only its oldest entry.
            if (historyList.size > CommonConstants.SEARCH_HISTORY_MAX) {
                historyList.removeAt(historyList.size - 1)
            }
            // Every entry is written followed by a comma, including the last one. This matches the
            // format of the empty-list branch and the trailing empty piece that getHistoryList
            // drops.
            val sb = StringBuilder()
            val size = historyList.size
            for (i in 0 until size) {
                sb.append(historyList[i] + ",")
            }
            SPUtils.putString(CommonConstants.SEARCH_HISTORY, sb.toString())
        } else {
            // With no stored history, only the key and its trailing comma are written. Nothing
            // needs to be read, checked for duplicates or trimmed.
            SPUtils.putString(CommonConstants.SEARCH_HISTORY, key + ",")
        }

        // The view is notified only after SPUtils holds the new string, so a following
        // getSearchHistory returns the updated order.
        mView.refreshHistory()
    }

    /**
     * 删除全部历史
     */
    override fun removeAllSearchHistory() {
        // An empty string makes getHistoryList take its empty branch on the next read, so the view
        // then receives an empty list.
        SPUtils.putString(CommonConstants.SEARCH_HISTORY, "")
        mView.refreshHistory()
    }

    /**
     * 删除历史
     * @param historyList ArrayList<String>
     * @param searchName String
     */
    private fun removeHistory(historyList: MutableList<*>, searchName: String) {
        // size is read once, and the loop stops at the first match. Removing an item shifts the
        // later ones down, so going on after a removal would read past the end of the shorter
        // list. Removing one occurrence is enough because saveSearchHistory takes the key out
        // before every insert.
        val size = historyList.size
        for (i in 0 until size) {
            if (searchName == historyList[i]) {
                historyList.removeAt(i)
                break
            }
        }
    }


    /**
     * 获取历史
     */
    private fun getHistoryList(type: String): ArrayList<String> {
        // Reads the raw comma-separated string for the given key. Only SEARCH_HISTORY is passed in
        // this class.
        val originStr = SPUtils.getString(type)
        if (null != originStr && "" != originStr) {
            // Splitting on commas and dropping trailing empty pieces turns "b,a," into [b, a]. The
            // result is a new ArrayList, so saveSearchHistory can change it freely before writing
            // it back.
            return ArrayList(originStr.split(",").dropLastWhile { it.isEmpty() })
        }
        // A null or empty stored value gives a new empty list, which sends saveSearchHistory into
        // its first-entry branch.
        return arrayListOf()

    }

    /**
     * 喜欢的订制列表
     */
    override fun getCustomizedList() {
        // Success and failure both reach the view through onCustomizedList with one
        // CustomizedListModel, so the view tells them apart only by code and msg.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .customizedList
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<CustomizedListModel>() {
                    override fun onNext(t: CustomizedListModel) {
                        // The server payload is marked with code 0 and "success". This gives the
                        // view the same fields on both paths.
                        t.code = 0
                        t.msg = "success"
                        mView.onCustomizedList(t)
                    }

                    override fun onError(e: Throwable) {
                        val model = CustomizedListModel()
                        // An ApiException passes the server's own code and message to the view.
                        // Any other failure, such as a network error, becomes code 1 with "error",
                        // so a non-zero code always means failure here.
                        if (e is ApiException) {
                            model.code = e.code
                            model.msg = e.msg

                        }else{
                            model.code = 1
                            model.msg = "error"
                        }
                        mView.onCustomizedList(model)
                    }

                    override fun onComplete() {

                    }

                }))
    }

    /**
     * 不喜欢点击保存
     */
    override fun saveCustomizedList(param: CustomizedParam){
        // Sends the CustomizedParam as given. No dialog is involved on either path.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .saveCustomizedList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<CustomizedNovalListModel>>() {
                    override fun onNext(t: List<CustomizedNovalListModel>) {
                        mView.onSaveCustomizedList(t)
                    }

                    override fun onError(e: Throwable) {
                        // On failure the view receives an empty list, the same as a successful
                        // call that returned no novels.
                        mView.onSaveCustomizedList(emptyList())
                    }

                    override fun onComplete() {

                    }

                }))
    }

    /**
     * 保存推荐图书列表
     */
    override fun saveCustomizedNovalList(param: CustomizedNovalParam) {
        // The returned String is ignored. The view gets one of two fixed messages, so it only
        // learns whether the shelf update succeeded.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .saveCustomizedNovalList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(t: String) {
                        mView.onSaveCustomizedNovalList("加入书架成功")
                    }

                    override fun onError(e: Throwable) {
                        mView.onSaveCustomizedNovalList("加入书架失败")
                    }

                    override fun onComplete() {

                    }

                }))
    }

    /**
     * 获取书单详情
     */
    override fun getBookListDetails(id: String) {
        // id goes into a BaseRequest. The book list detail goes to the BookListDetails callback
        // after the caller's dialog is closed.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .getBookListDetails(BaseRequest(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<BookListDetailsBean>() {
                    override fun onNext(t: BookListDetailsBean) {
                        mView.dismissProgressDialog()
                        mView.BookListDetails(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.searchHotFail()
                    }

                    override fun onComplete() {

                    }

                })

        )
    }


    /**
     * 统计分享点击次数
     */
    override fun ShareStat(novelId: String) {
        // Records a share click for the novel. The id goes into a ChapterDetailRequest, and both
        // outcomes only dismiss the dialog, so the view gets no data back.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .shareStat(ChapterDetailRequest(novelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(t: String) {
                        mView.dismissProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                    }

                    override fun onComplete() {

                    }

                })

        )
    }

    /**
     * 是否显示
     */
    override fun IsDisplay() {
        // The server's String answer goes unchanged to the view's IsDisplay callback. onNext does
        // not touch the dialog, while onError dismisses it.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(UserApi::class.java)
                .isDisplay()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(t: String) {
                        mView.IsDisplay(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        // An ApiException carries a server message, which is shown as is. Any
                        // other failure shows a generic server error toast.
                        if (e is ApiException)
                            mView.showToast(e.msg)
                        else
                            mView.showToast("服务端异常")
                    }

                    override fun onComplete() {
                    }

                })

        )
    }

    /**
     * 批量解锁优惠信息
     */
    override fun getBatchUnlockInfo() {
        // Opens its own dialog. Both paths close it, so the dialog does not outlast the request.
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .batchUnlockInfo
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<BatchUnlockInfoBean>() {
                    override fun onNext(t: BatchUnlockInfoBean) {
                        mView.dismissProgressDialog()
                        mView.showDiscountInfo(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showToast("获取账户信息失败")
                    }

                    override fun onComplete() {
                    }

                })

        )
    }

    /**
     * 赠送开关
     */
    override fun getGiftBooksStatus() {
        // The gift switch reaches the view only on success. Failures are logged and the view keeps
        // whatever gift state it had.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(UserApi::class.java)
                .giftBooksStatus
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<GiftBooksStatusBean>() {
                    override fun onNext(t: GiftBooksStatusBean) {
                        mView.showGiftBooksStatus(t)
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
     * 按阅读时长获取推荐书籍
     * @param readTime Int
     */
    override fun getJustLooking(readTime: Int) {
        // readTime goes into ReadTimeRequest. Each returned item is a CustomizedNovalParam, the
        // same type saveCustomizedNovalList accepts. Failures are only logged.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .getJustLooking(ReadTimeRequest(readTime))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<CustomizedNovalParam>>() {
                    override fun onNext(t: List<CustomizedNovalParam>) {
                        mView.showJustLookingBean(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {

                    }

                })

        )
    }


    override fun purchaseVip(
            exchangeType: String?,
            typeId: String?
    ) {
    }

    /**
     * 获取弹窗信息
     * @param ids ArrayList<String>
     */
    override fun getPopUpWindows(ids: ArrayList<String>) {
        // The whole ids list goes into one PopUpWindowRequest, and a single PopUpWindowBean comes
        // back for all of them. Failure reuses indexFail.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .getPopUpWindows(PopUpWindowRequest(ids))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<PopUpWindowBean>() {
                    override fun onNext(t: PopUpWindowBean) {
                        mView.dismissProgressDialog()
                        mView.showPopUpWindow(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.indexFail()
                    }

                    override fun onComplete() {

                    }

                })

        )
    }

    override fun isUnlock(novelId: String?, sectionNo: String?) {
    }

    /**
     * 所有书单
     */
    override fun getAllBookList() {
        // Loads every book list in one call, as a property of the API proxy. The result is an
        // ArrayList of BookListDetailsBean, the same type getBookListDetails returns for one list.
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookstoreApi::class.java)
                .allBookList
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<ArrayList<BookListDetailsBean>>() {
                    override fun onNext(t: ArrayList<BookListDetailsBean>) {
                        mView.dismissProgressDialog()
                        mView.showAllBookList(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.indexFail()
                    }

                    override fun onComplete() {

                    }

                })

        )
    }
}

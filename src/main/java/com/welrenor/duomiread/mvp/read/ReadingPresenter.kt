/*
 * Connects the reading screen's view to the remote reading, store, shelf and user APIs. Each
 * request goes through a RetrofitUtil proxy, runs on the io scheduler and delivers its result on
 * the main thread, where it calls back into mView. Most calls show a progress dialog first and
 * dismiss it on both success and error. Most subscriptions go into the inherited disposables, but
 * readRecord and updateStartEndReadTime are fire-and-forget. loadChapter runs a sequential batch
 * tracked in mChapterSub, so a newer batch or detachView can cancel it. downLoadTypeface passes
 * font downloads to Aria.
 */
package com.welrenor.duomiread.mvp.read

import com.arialyy.aria.core.Aria
import com.zennorex.appbase.mvp.BasePresenter
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.AddShelvesBean
import com.welrenor.duomiread.model.bean.BookChapterBean
import com.welrenor.duomiread.model.bean.ChapterDetailRequest
import com.welrenor.duomiread.model.bean.ChapterInfoBean
import com.welrenor.duomiread.model.bean.IsUnlockRequest
import com.welrenor.duomiread.model.bean.NovelDetRequest
import com.welrenor.duomiread.model.bean.NovelIdRequest
import com.welrenor.duomiread.model.bean.ReadRecordRequest
import com.welrenor.duomiread.model.bean.ReadTimeRequest
import com.welrenor.duomiread.model.bean.ShareRequest
import com.welrenor.duomiread.model.bean.TypefaceBean
import com.welrenor.duomiread.model.bean.UnlockChapterRequest
import com.welrenor.duomiread.model.bean.UnlockRewardBean
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookshelfApi
import com.welrenor.duomiread.model.remote.api.BookstoreApi
import com.welrenor.duomiread.model.remote.api.ReadingApi
import com.welrenor.duomiread.model.remote.api.UserApi
import com.welrenor.duomiread.widget.page.TxtChapter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.util.ArrayDeque
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class ReadingPresenter(private val mView: ReadingContract.View) : BasePresenter(), ReadingContract.Presenter {

    /**
     * Subscription of the chapter batch started by loadChapter. It is kept outside disposables so
     * the next loadChapter call or detachView can cancel it, and it is null until the first batch
     * subscribes.
     */
    private var mChapterSub: Subscription? = null

    /**
     * Reports which chapter of the novel is being read. No dialog is shown, the response is
     * ignored, errors are only printed, and the subscription is not added to disposables.
     */
    override fun readRecord(novelId: String?, sectionNo: String?) {
        RetrofitUtil.getInstance().getProxy(ReadingApi::class.java)
                .readRecord(ReadRecordRequest(novelId, sectionNo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(value: String) {}
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * Sends the reading-time marker given by type. As in readRecord, the response is dropped and
     * errors are only printed.
     */
    override fun updateStartEndReadTime(type: Int) {
        RetrofitUtil.getInstance().getProxy(ReadingApi::class.java)
                .updateStartEndReadTime(ReadTimeRequest(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(value: String) {}
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * Fetches a share link for the novel. The dialog is dismissed before the view gets either the
     * link string or an error toast.
     */
    override fun shareUrl(novelId: String?) {
        mView.showProgressDialog("")

        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .shareUrl(ShareRequest(novelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(value: String) {
                        mView.dismissProgressDialog()
                        mView.showShareUrl(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showToast("获取分享链接失败，请重试")
                    }

                    override fun onComplete() {}
                }))
    }

    /**
     * Loads the account info and passes it to the view, using the same dialog-then-dismiss pattern
     * as shareUrl.
     */
    override fun accountInfo() {
        mView.showProgressDialog("")

        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .accountInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<AccountInfoBean>() {
                    override fun onNext(value: AccountInfoBean) {
                        mView.dismissProgressDialog()
                        mView.showAccountInfo(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showToast("获取账户信息失败")
                    }

                    override fun onComplete() {}
                }))
    }

    /**
     * Asks whether the chapter is unlocked and hands the Boolean straight to the view, which
     * decides what follows.
     */
    override fun isUnlock(novelId: String?, sectionNo: String?) {
        mView.showProgressDialog("")

        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .isUnlock(IsUnlockRequest(novelId, sectionNo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<Boolean>() {
                    override fun onNext(value: Boolean) {
                        mView.dismissProgressDialog()
                        mView.showIsUnlock(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showToast("获取章节状态失败,请重试")
                    }

                    override fun onComplete() {}
                }))
    }

    /**
     * Fetches the available typefaces and copies them into a mutable list before handing them to
     * the view.
     */
    override fun typeface() {
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(ReadingApi::class.java)
                .typeface
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<TypefaceBean>>() {
                    override fun onNext(value: List<TypefaceBean>) {
                        mView.dismissProgressDialog()
                        mView.showTypeFace(value.toMutableList())
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showToast("获取字体失败,请重试")
                    }

                    override fun onComplete() {}
                }))
    }

    /**
     * needFinish is not used here; it is only passed through to addShelvesSuccess on the success
     * code.
     */
    override fun addShelves(novelId: String?, needFinish: Boolean) {
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(BookshelfApi::class.java)
                .addShelves(NovelIdRequest(novelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<AddShelvesBean>() {
                    override fun onNext(value: AddShelvesBean) {
                        mView.dismissProgressDialog()
                        // The body's code picks the outcome. 1 means added and calls
                        // addShelvesSuccess, 2 only shows the removal toast, and any other code
                        // gets the same toast as a network failure.
                        when (value.code) {
                            1 -> {
                                mView.showToast("添加书架成功")
                                mView.addShelvesSuccess(needFinish)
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

                    override fun onComplete() {}
                }))
    }

    /**
     * Loads the catalog without a progress dialog. A failure is reported through errorChapter, the
     * same hook that chapter download errors use.
     */
    override fun loadCategory(novelId: String?) {
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .getCatalog(NovelDetRequest(novelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<BookChapterBean>>() {
                    override fun onNext(value: List<BookChapterBean>) {
                        // Copies the requested novelId onto every chapter, so any later reader of
                        // chapter.novelId sees it.
                        value.forEach { it.novelId = novelId }
                        mView.showCategory(value.toMutableList())
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.errorChapter()
                    }

                    override fun onComplete() {}
                }))
    }

    /**
     * Downloads the given chapters one after another and stores each one in BookRepository under
     * its title, calling finishChapter after each save.
     */
    override fun loadChapter(novelId: String?, bookChapters: MutableList<out TxtChapter>) {
        val rangeSize = bookChapters.size

        // 停止之前的下载任务
        if (mChapterSub != null) {
            mChapterSub?.cancel()
        }

        // chapters and titles are filled in the same order, so the n-th result of the concatenated
        // stream matches the n-th title in the deque.
        val chapters = ArrayList<Single<ChapterInfoBean>>(bookChapters.size)
        val titles = ArrayDeque<String?>(bookChapters.size)
        for (i in 0 until rangeSize) {
            val chapterInfo = bookChapters[i]
            val single: Single<ChapterInfoBean>
            // A chapter without an id makes no request. It gets a locally built bean carrying its
            // bookId, so the batch still yields one result per chapter and the title queue stays
            // aligned.
            if (chapterInfo.id == null) {
                single = Single.create { it.onSuccess(ChapterInfoBean(null, null, chapterInfo.bookId, null, "封面")) }
            } else {
                single = RetrofitUtil.getInstance().getProxy(ReadingApi::class.java)
                        .loadChapter(ChapterDetailRequest(novelId, chapterInfo.id))
            }
            chapters.add(single)
            titles.add(chapterInfo.title)
        }

        // concat subscribes to each Single only after the previous one succeeds, so requests run
        // strictly in sequence and the first failure ends the batch. observeOn with delayError
        // true still delivers the results that arrived before the error.
        Single.concat(chapters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribeWith(object : Subscriber<ChapterInfoBean> {
                    // Example: for chapters A, B and C, title is A before the first result, B
                    // after it, C after the second, and null once the deque is empty.
                    var title: String? = titles.poll() // 首先保留第一个章节标题

                    override fun onSubscribe(s: Subscription?) {
                        // Requesting Int.MAX_VALUE puts no demand limit on the batch. The
                        // subscription is stored so a later loadChapter or detachView can cancel
                        // it.
                        s?.request(Int.MAX_VALUE.toLong())
                        mChapterSub = s
                    }

                    override fun onNext(value: ChapterInfoBean) {
                        // The title comes from the local queue rather than the response, and
                        // novelId and content come from the response bean.
                        BookRepository.getInstance().saveChapterInfo(value.novelId, title, value.titleContent)
                        mView.finishChapter()
                        title = titles.poll()
                    }

                    // Only the dialog and errorChapter are touched; chapters saved before the
                    // failure stay in the repository.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.errorChapter()
                    }

                    override fun onComplete() {
                        if (bookChapters[0].title == title) {
                        }
                    }
                })
    }

    /**
     * The returned UnlockRewardBean is not read; success alone triggers the toast and
     * unlockSuccess.
     */
    override fun unlockChapter(novelId: String?, sectionNo: String?, typeId: String?) {
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .unlockChapter(UnlockChapterRequest(novelId, sectionNo, typeId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<UnlockRewardBean>() {
                    override fun onNext(value: UnlockRewardBean) {
                        mView.dismissProgressDialog()
                        mView.showToast("自动解锁章节成功")
                        mView.unlockSuccess()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showToast("解锁章节失败")
                    }

                    override fun onComplete() {}
                }))
    }

    /**
     * 下载字体到 FONT_CACHE_PATH，进度由 ReadActivity 注册的 Aria 回调显示
     */
    fun downLoadTypeface(bean: TypefaceBean) {
        // A null URL means nothing is downloaded. The file is saved as FONT_CACHE_PATH + language
        // instead of under the server's name, the same path TypefaceAdapter checks on disk and
        // compares with the stored typeface.
        if (bean.languageUrl != null) {
            Aria.download(this).load(bean.languageUrl)
                    .setFilePath(CommonConstants.FONT_CACHE_PATH + bean.language, true)
                    .useServerFileName(false).start()
        }
    }

    /**
     * Cancels only the running chapter batch; nothing in disposables is cleared here.
     */
    fun detachView() {
        if (mChapterSub != null) {
            mChapterSub?.cancel()
        }
    }
}

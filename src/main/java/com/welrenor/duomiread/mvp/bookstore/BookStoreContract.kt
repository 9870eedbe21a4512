/*
 * Declares a book-store contract in two halves: a presenter interface that issues requests and a
 * view interface that receives results. Every presenter method returns Unit, so no caller gets
 * data back directly. An implementation must deliver each result, or report a failure, by calling
 * a method of the view interface. Results arrive as model beans from the bean package, or as plain
 * strings and MsgModel lists. Most failure callbacks take no arguments, so a view learns that a
 * load failed but not why. Both halves extend the base MVP types, so any implementation also has
 * to satisfy the members of MvpPresenter or MvpView.
 */
package com.welrenor.duomiread.mvp.bookstore

import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.BatchUnlockInfoBean
import com.welrenor.duomiread.model.bean.BookChapterBean
import com.welrenor.duomiread.model.bean.BookListDetailsBean
import com.welrenor.duomiread.model.bean.BookStoreIndexBean
import com.welrenor.duomiread.model.bean.CategoryBean
import com.welrenor.duomiread.model.bean.CategoryDetailBean
import com.welrenor.duomiread.model.bean.CustomBean
import com.welrenor.duomiread.model.bean.CustomizedListModel
import com.welrenor.duomiread.model.bean.CustomizedNovalListModel
import com.welrenor.duomiread.model.bean.CustomizedNovalParam
import com.welrenor.duomiread.model.bean.CustomizedParam
import com.welrenor.duomiread.model.bean.DownloadBean
import com.welrenor.duomiread.model.bean.GiftBooksStatusBean
import com.welrenor.duomiread.model.bean.GuestLikeBean
import com.welrenor.duomiread.model.bean.HotBean
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.model.bean.IndexTypeBean
import com.welrenor.duomiread.model.bean.LastReadBean
import com.welrenor.duomiread.model.bean.NewCategoryBean
import com.welrenor.duomiread.model.bean.NovelBean
import com.welrenor.duomiread.model.bean.NovelDetailBean
import com.welrenor.duomiread.model.bean.PopUpWindowBean
import com.welrenor.duomiread.model.bean.RankingBean
import com.welrenor.duomiread.model.bean.SearchResultBean
import com.welrenor.duomiread.model.bean.SexRankingBean
import com.welrenor.duomiread.model.bean.SimiPopuBean
import com.welrenor.duomiread.mvp.message.model.MsgModel

/**
 * BookStoreContract has no members of its own and only groups the two nested interfaces. Code
 * outside refers to them as BookStoreContract.Presenter and BookStoreContract.View, so other
 * contracts can reuse the short names Presenter and View without a clash. An implementation is
 * written against one nested interface, not against BookStoreContract itself, as BookStoreControl
 * does with View.
 */
interface BookStoreContract {
    /**
     * This is the request side. Many identifiers arrive as nullable strings, such as typeId,
     * novelId and sectionNo, and sex arrives as a nullable Int. An implementation therefore has to
     * decide what to send when one of them is null, or whether to skip the request. The page
     * parameters are plain Ints with no range stated. addCustomizedType takes its ids as one
     * String, while getPopUpWindows takes them as an ArrayList. The IsDisplay here takes no
     * arguments but the View IsDisplay takes a String, so a class implementing both interfaces
     * gets two overloads rather than a conflict.
     */
    interface Presenter: MvpPresenter {
        /**首页的数据*/
        fun index()

        /**获得广告位的数据*/
        fun indexType(typeId: String?,position:Int)

        /**获得通知*/
        fun getNoticeList(pageType:String)

        /**精品分类的详情*/
        fun getTypeMore(typeId: String?,isSearch:String)

        /**账户信息*/
        fun accountInfo(isShowProgress:Boolean)


        /**历史搜索*/
        fun getSearchHistory()

        /**删除所有搜索*/
        fun removeAllSearchHistory()

        /**获取推荐的搜索 为你推荐*/
        fun searchRecommend()

        /**获取推荐的搜索 热搜*/
        fun searchHot()

        /**保存搜索*/
        fun saveSearchHistory(key: String)

        /**搜索接口*/
        fun search(key: String,page:Int)

        /**
         * 根据小分类获取数据
         * @param typeId
         * @param page
         */
        fun getSonList(typeId: String?, page: Int)
        
        /**
         * 根据父分类获取数据
         * @param typeId
         * @param page
         */
        fun getfatherList(typeId: String?, page: Int)

        /**根据小分类获取数据*/
        fun getSmallCategotyList(typeId: String?, page: Int)

        /**根据性质获得返回的书的类别*/
        fun getCategotyList(sex: Int?)

        /**根据性质获得返回的书的小分类*/
        fun getDicTypes(sex: Int?)

        /**
         * 获得大的分类
         * @param sex 性别
         */
        fun getBigCategotyList(sex: Int?)

        /**根据性别获取排行数据*/
        fun getSexRanking(sex: Int?, typeId: Int?, page: Int)

        /**获取排行数据*/
        fun getRanking()

        /**获取所有书单*/
        fun getAllBookList()

        /**获取书单详情*/
        fun getBookListDetails(id: String)

        /**获取某本书籍详情*/
        fun getNovelDetails(novelId: String?)

        /**获取某本书籍详情,并打开*/
        fun getNovelDetails2open(novelId: String?)

        /**获取猜你喜欢*/
        fun getGuessYoulike(novelId: String)

        /**
         * 获取本书目录
         */
        fun getCatalog(novelId: String?)

        /**
         * 手机通知,获得用户上次阅读
         */
        fun getLastRead()

        /**
         * 检查本章节是否解锁
         */
        fun isUnlock(novelId: String?, sectionNo: String?)

        /**
         * 批量解锁
         */
        fun getBatchUnlockInfo()

        /**
         * 购买vip
         */
        fun purchaseVip(exchangeType:String?,typeId: String?)

        /**
         * 加入阅读架
         */
        fun addShelves(novelId: String?)
        /**
         * 相似最热
         */
        fun getSimilarPopular(novelId: String?)

        /**
         * 下载
         */
        fun download(novelId: String?)

        /**
         * 分享书籍
         */
        fun shareUrl(novelId: String?)

        /**
         * 获取礼包
         */
        fun getGiftBooksStatus()

        /**
         * 分享统计
         */
        fun ShareStat(novelId: String)

        /**
         * 获取可拆封书籍状态
         */
        fun IsDisplay()
        /**
         * 获取可拆封弹窗
         */
        fun getPopUpWindows(ids: ArrayList<String>)

        /**
         * 获取偏好
         */
        fun getPreference()

        /**
         * 添加偏好
         */
        fun addCustomizedType(ids: String)
        /**
         * 添加偏好完成进行首次书籍定制
         */
        fun saveCustomizedList(param: CustomizedParam)
        /**
         * 获取定制书籍列表
         */
        fun getCustomizedList()
        /**
         * 获取恋恋不舍、快速阅读、用户没有看过的列表
         */
        fun getJustLooking( idx:Int)
        /**
         * 手动选择书籍
         */
        fun saveCustomizedNovalList(param:CustomizedNovalParam)

    }

    /**
     * This is the callback side: every method returns Unit and most take a single result value.
     * Nullability differs between callbacks. showIndex, showSonList and showCatalog may receive
     * null, while showAccountInfo and showGuessYoulike always receive a non-null bean.
     * showCatalog's MutableList<out BookChapterBean>? can be read but cannot have chapters added
     * through it. showJustLookingBean delivers CustomizedNovalParam items, the type that
     * Presenter.saveCustomizedNovalList accepts one at a time. showPreference receives a nested
     * ArrayList<List<CustomBean>>, unlike the flat List<CustomBean> that showDicTypes gets.
     */
    interface View: MvpView {

        /**加入阅读架成功*/
        fun addShelvesSuccess()

        /**首页加载失败*/
        fun indexFail()

        /** 显示赠送书 的状态*/
        fun showGiftBooksStatus(value: GiftBooksStatusBean)

        /**显示书籍下载地址*/
        fun showDownloadUrl(url: DownloadBean)

        /**显示分享url*/
        fun showShareUrl(url: String)

        /**显示批量解锁信息*/
        fun showDiscountInfo(value: BatchUnlockInfoBean)

        /**账户信息*/
        fun showAccountInfo(value: AccountInfoBean)

        /**获得精品分类*/
        fun showTypeIndex(bean: IndexTypeBean?)

        /**显示通知*/
        fun onNoticeResult(list: MutableList<MsgModel>)

        /**显示书架首页面*/
        fun showIndex(bean: List<BookStoreIndexBean>?)


        /**显示书架首页面*/
        fun showIndexTab(bean: IndexTabBean?)

        /**搜索历史*/
        fun showSearchHistory(list: ArrayList<String>)

        /**删除搜索历史*/
        fun refreshHistory()

        /**显示为你推荐*/
        fun showSearchRecommend(list: List<IndexTabBean.Lists.DicType.Novel>?)

        /**显示热搜*/
        fun showSearchHot(value: HotBean)

        /**根据小分类显示对应的数据*/
        fun showSonList(bean: List<NovelBean>?)

        /**根据小分类显示对应的数据失败*/
        fun showSonListFail()

        /**显示搜索结果*/
        fun showSearchResult(list: SearchResultBean?)

        /**搜索结果失败*/
        fun searchResultFail()

        /**
         * 显示相似好书
         */
        fun showSimilarPopular(bean:List<SimiPopuBean>?)

        /**
         * 最近阅读
         */
        fun onLastReadResult(bean: LastReadBean)
        /**
         * 相似最热加载失败
         */
        fun showSimilarPopularFail()

        /**搜索热词失败*/
        fun searchHotFail()

        /**搜索推荐失败*/
        fun searchRecommendFail()

        /**根据小分类显示的小说内容*/
        fun showSmallCategotyList(bean: CategoryDetailBean?)

        /**根据小分类显示的小说内容失败*/
        fun showSmallCategotyFail()  

        /**根据性质显示返回的书的大的类别*/
        fun showCategotyList(list: List<NewCategoryBean>?)
        
        /**根据性质显示返回的书的小的类别*/
        fun showDicTypes(bean: List<CustomBean>?)

        /**显示可编辑的偏好列表*/
        fun showPreference(bean: ArrayList<List<CustomBean>>)

        /**根据性质显示返回的书的类别失败*/
        fun showDicTypesFail()

        /**根据性质显示返回的书的大的类别*/
        fun showBigCategotyList(list: List<CategoryBean>?)

        /**根据性质显示返回的书的类别失败*/
        fun showBigCategotyFail()

        /**根据性别显示排行*/
        fun showSexRanking(bean: List<SexRankingBean>?)

        /**根据性别显示排行失败*/
        fun showSexRankingFail()

        /**显示排行*/
        fun showRanking(bean: List<RankingBean>?)

        /**显示排行失败*/
        fun showRankingFail()

        /**显示所有书单*/
        fun showAllBookList(value: ArrayList<BookListDetailsBean>)

        /**显示书单详情*/
        fun BookListDetails(value: BookListDetailsBean)

        /**显示小说详情*/
        fun showNoveDetail(bean: NovelDetailBean?)

        /**显示小说详情失败*/
        fun showNoveDetailFail()

        /**显示猜你喜欢的书籍列表*/
        fun showGuessYoulike(bean:GuestLikeBean)

        /**显示小说目录*/
        fun showCatalog(bean: MutableList<out BookChapterBean>?)

        /**显示小说目录失败*/
        fun showCatalogFail()

        /**阅读*/
        fun gotoRead(bean: NovelDetailBean?)

        /** 主页 书籍弹窗*/
        fun showPopUpWindow(value: PopUpWindowBean)

        /** 可拆封书籍状态*/
        fun IsDisplay(value: String)

        /**
         * 加载用户定制列表
         * @param customizedList
         */
        fun onCustomizedList(customizedList: CustomizedListModel)

        /**
         * 加载用户恋恋不舍、快速阅读、用户没有看过的列表
         * @param value
         */
        fun showJustLookingBean(value:List<CustomizedNovalParam>)

        /**
         * 保存用户手动选择的书籍
         * @param str
         */
        fun onSaveCustomizedNovalList(str: String)

        /**
         * 保存用户选中的定制类别
         * @param vovalList
         */
        fun onSaveCustomizedList(vovalList: List<CustomizedNovalListModel>)

    }
}

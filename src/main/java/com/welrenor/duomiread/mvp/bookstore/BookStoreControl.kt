/*
 * Lets a screen receive book-store results through BaseControl without writing out every callback.
 * Each View method here does nothing, so any result whose callback a subclass leaves alone is
 * dropped without notice. The MvpView passed to the constructor is handed straight to BaseControl,
 * and this class keeps no state of its own. The class is open but not abstract, so Kotlin requires
 * a body for each View method. Any method added to the contract without a default body therefore
 * needs a matching override here.
 */
package com.welrenor.duomiread.mvp.bookstore

import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.base.BaseControl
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
 * Empty implementation of [BookStoreContract.View]; subclasses override only what they need.
 */
open class BookStoreControl(view: MvpView):BaseControl(view),BookStoreContract.View{
    /**
     * The bean is non-null, so an override can read it without a null check.
     */
    override fun showGiftBooksStatus(value: GiftBooksStatusBean) {
    }
    override fun IsDisplay(value: String) {
    }

    override fun showShareUrl(url: String) {
    }

    override fun showDiscountInfo(value: BatchUnlockInfoBean) {
    }

    override fun showAccountInfo(value: AccountInfoBean) {
    }

    override fun showTypeIndex(bean: IndexTypeBean?) {
    }

    override fun onNoticeResult(list: MutableList<MsgModel>) {
    }

    /**
     * The contract allows both null and an empty list here. An override has to handle each case,
     * since the default silently ignores both.
     */
    override fun showIndex(bean: List<BookStoreIndexBean>?) {
    }

    override fun showIndexTab(bean: IndexTabBean?) {
    }

    override fun showSearchHistory(list: ArrayList<String>) {
    }

    override fun refreshHistory() {
    }

    override fun showSearchRecommend(list: List<IndexTabBean.Lists.DicType.Novel>?) {
    }

    override fun showSearchHot(value: HotBean) {
    }

    override fun showSonList(bean: List<NovelBean>?) {
    }

    override fun showSonListFail() {
    }

    override fun showSearchResult(list: SearchResultBean?) {
    }

    override fun searchResultFail() {
    }

    override fun onLastReadResult(bean: LastReadBean) {
    }

    /**
     * Failure callbacks are no-ops by default too. A subclass that overrides showIndex but not
     * indexFail will leave the screen unchanged when the index load fails.
     */
    override fun indexFail() {
    }

    override fun showSmallCategotyList(bean: CategoryDetailBean?) {
    }

    override fun showSmallCategotyFail() {
    }

    override fun showCategotyList(list: List<NewCategoryBean>?) {
    }

    override fun showDicTypes(bean: List<CustomBean>?) {
    }

    /**
     * Unlike showDicTypes, this callback receives a list of lists. An override should iterate the
     * outer ArrayList and then each inner List<CustomBean>.
     */
    override fun showPreference(bean: ArrayList<List<CustomBean>>) {
    }

    override fun showDicTypesFail() {
    }

    override fun showBigCategotyList(list: List<CategoryBean>?) {
    }

    override fun showBigCategotyFail() {
    }

    override fun showSexRanking(bean: List<SexRankingBean>?) {
    }

    override fun showSexRankingFail() {
    }

    override fun showRanking(bean: List<RankingBean>?) {
    }

    override fun showRankingFail() {
    }

    override fun showAllBookList(value: ArrayList<BookListDetailsBean>) {
    }

    override fun BookListDetails(value: BookListDetailsBean) {
    }

    override fun showNoveDetail(bean: NovelDetailBean?) {
    }

    override fun showNoveDetailFail() {
    }

    override fun showGuessYoulike(bean: GuestLikeBean) {
    }

    /**
     * Because of the out projection, an override may read BookChapterBean elements from this list.
     * The compiler rejects any attempt to add chapters to it.
     */
    override fun showCatalog(bean: MutableList<out BookChapterBean>?) {
    }

    override fun showCatalogFail() {
    }

    override fun addShelvesSuccess() {
    }

    /**
     * An override that opens the reader receives a nullable NovelDetailBean. It must check for
     * null before reading from the bean.
     */
    override fun gotoRead(bean: NovelDetailBean?) {
    }

    override fun showDownloadUrl(url: DownloadBean) {
    }
    override fun showPopUpWindow(value: PopUpWindowBean) {
    }

    override fun onCustomizedList(customizedList: CustomizedListModel) {
    }

    override fun showJustLookingBean(value: List<CustomizedNovalParam>) {
    }

    override fun onSaveCustomizedNovalList(str: String) {
    }

    /**
     * The parameter is named vovalList here. That name is what Kotlin named arguments would use
     * when calling through this class.
     */
    override fun onSaveCustomizedList(vovalList: List<CustomizedNovalListModel>) {
    }

    override fun showSimilarPopular(bean: List<SimiPopuBean>?) {
    }

    override fun showSimilarPopularFail() {
    }

    override fun searchRecommendFail() {
    }

    /**
     * This body does nothing, like every other override here. A subclass overriding searchHotFail
     * can skip the call to super without losing any behaviour.
     */
    override fun searchHotFail() {
    }


}

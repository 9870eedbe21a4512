/*
 * Retrofit service for the store side of the app. Every method is a POST whose declared type is
 * the envelope's data part, as RetrofitUtil unwraps it, and methods without a @Body parameter send
 * an empty body. download answers with a DownloadBean whose downloadUrl is the key
 * DownloadRepository stores tasks under.
 */
package com.welrenor.duomiread.model.remote.api;

import com.welrenor.duomiread.model.bean.*;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 书城接口: 首页、分类、排行、搜索、书籍详情与章节、定制、福利。
 */
public interface BookstoreApi {

    // 书城首页
    @POST("api/Bookstore/Index")
    Observable<List<BookStoreIndexBean>> index();

    /**
     * IndexType and GetTypeMore take the same request type but answer with different beans.
     */
    @POST("api/Bookstore/IndexType")
    Observable<IndexTabBean> indexType(@Body IndexTypeRequest request);

    @POST("api/Bookstore/GetTypeMore")
    Observable<IndexTypeBean> getTypeMore(@Body IndexTypeRequest request);

    @POST("api/Bookstore/GetPopUpWindows")
    Observable<PopUpWindowBean> getPopUpWindows(@Body PopUpWindowRequest request);

    @POST("api/Bookstore/GetLastRead")
    Observable<LastReadBean> getLastRead();

    @POST("api/Bookstore/GetVipAreaSettings")
    Observable<List<VipAreaBean>> getVipAreaSettings();

    // 书单
    @POST("api/Bookstore/GetAllBookList")
    Observable<ArrayList<BookListDetailsBean>> getAllBookList();

    @POST("api/Bookstore/GetBookListDetails")
    Observable<BookListDetailsBean> getBookListDetails(@Body BaseRequest request);

    // 个性定制
    @POST("api/Bookstore/GetPreference")
    Observable<ArrayList<List<CustomBean>>> getPreference();

    @POST("api/Bookstore/GetDicTypes")
    Observable<List<CustomBean>> getDicTypes(@Body DicTypesRequest request);

    @POST("api/Bookstore/AddCustomizedType")
    Observable<String> addCustomizedType(@Body CustomRequest request);

    @POST("api/Bookstore/GetCustomizedList")
    Observable<CustomizedListModel> getCustomizedList();

    /**
     * Unlike the other customization saves, this one answers with data: a list of
     * CustomizedNovalListModel.
     */
    @POST("api/Bookstore/SaveCustomizedList")
    Observable<List<CustomizedNovalListModel>> saveCustomizedList(@Body CustomizedParam request);

    @POST("api/Bookstore/SaveCustomizedNovalList")
    Observable<String> saveCustomizedNovalList(@Body CustomizedNovalParam request);

    /**
     * Answers with CustomizedNovalParam, the same type saveCustomizedNovalList sends.
     */
    @POST("api/Bookstore/GetJustLooking")
    Observable<List<CustomizedNovalParam>> getJustLooking(@Body ReadTimeRequest request);

    @POST("api/Bookstore/PreferenceRecommend")
    Observable<List<IndexTabBean.Lists.DicType.Novel>> preferenceRecommend();

    // 书籍详情与章节
    @POST("api/Bookstore/GetNovelDetails")
    Observable<NovelDetailBean> getNovelDetails(@Body NovelDetRequest request);

    /**
     * Answers with BookChapterBean entries, the same type BookRepository stores in chapters.json.
     */
    @POST("api/Bookstore/GetCatalog")
    Observable<List<BookChapterBean>> getCatalog(@Body NovelDetRequest request);

    @POST("api/Bookstore/GetSimilarPopular")
    Observable<List<SimiPopuBean>> getSimilarPopular(@Body NovelDetRequest request);

    // 猜你喜欢
    @POST("api/Bookstore/GetGuessYoulike")
    Observable<List<GuestLikeBean.GuestLikeNovel>> getGuessYoulike(@Body NovelDetRequest request);

    // 获取下载链接
    @POST("api/Bookstore/Download")
    Observable<DownloadBean> download(@Body NovelDetRequest request);

    @POST("api/Bookstore/ShareStat")
    Observable<String> shareStat(@Body ChapterDetailRequest request);

    // 解锁与购买
    @POST("api/Bookstore/UnlockChapter")
    Observable<UnlockRewardBean> unlockChapter(@Body UnlockChapterRequest request);

    /**
     * Only the boolean data part comes back, so a non-zero code still arrives as an error, not as
     * false.
     */
    @POST("api/Bookstore/IsUnlock")
    Observable<Boolean> isUnlock(@Body IsUnlockRequest request);

    @POST("api/Bookstore/GetBatchUnlockInfo")
    Observable<BatchUnlockInfoBean> getBatchUnlockInfo();

    @POST("api/Bookstore/PurchaseWhole")
    Observable<String> purchaseWhole(@Body PurchaseWholeRequest request);

    // 排行
    @POST("api/Bookstore/GetRanking")
    Observable<List<RankingBean>> getRanking();

    @POST("api/Bookstore/GetSexRanking")
    Observable<List<SexRankingBean>> getSexRanking(@Body RankingRequest request);

    // 分类
    @POST("api/Bookstore/GetBigCategotyList")
    Observable<List<CategoryBean>> getBigCategotyList(@Body BigCatRequest request);

    /**
     * GetBigCategotyList and GetCategotyList take the same BigCatRequest and differ only in the
     * answer type.
     */
    @POST("api/Bookstore/GetCategotyList")
    Observable<List<NewCategoryBean>> getCategotyList(@Body BigCatRequest request);

    /**
     * FatherRequest, SmallCatRequest and SonRequest carry page and pagesize as strings, matching
     * the string PAGENUM.
     */
    @POST("api/Bookstore/GetfatherList")
    Observable<List<NovelBean>> getfatherList(@Body FatherRequest request);

    @POST("api/Bookstore/GetSmallCategotyList")
    Observable<CategoryDetailBean> getSmallCategotyList(@Body SmallCatRequest request);

    @POST("api/Bookstore/GetSonList")
    Observable<List<NovelBean>> getSonList(@Body SonRequest request);

    // 搜索
    @POST("api/Bookstore/Search")
    Observable<SearchResultBean> search(@Body SearchRequest request);

    @POST("api/Bookstore/SearchHot")
    Observable<HotBean> searchHot();

    /**
     * preferenceRecommend and searchRecommend answer with the same novel type used inside
     * IndexTabBean.
     */
    @POST("api/Bookstore/SearchRecommend")
    Observable<List<IndexTabBean.Lists.DicType.Novel>> searchRecommend();

    // 福利中心
    @POST("api/Bookstore/GetWelfareCenter")
    Observable<WelfareCenterBean> getWelfareCenter();

    // 领取阅读时长书豆
    @POST("api/Bookstore/GetUserReadBookBeans")
    Observable<String> getUserReadBookBeans();
}

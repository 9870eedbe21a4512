/*
 * Retrofit service for the shelf, reading history and sign-in. Each call posts JSON through
 * RetrofitUtil, which unwraps the envelope, so the declared types are the data part only.
 */
package com.welrenor.duomiread.model.remote.api;

import com.welrenor.duomiread.model.bean.*;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 书架、阅读历史与签到接口。
 */
public interface BookshelfApi {

    // 书架列表
    @POST("api/Bookshelf/ShelvesList")
    Observable<ShelfListBean> shelvesList(@Body ShelfListRequest request);

    // 加入/移出书架
    @POST("api/Bookshelf/AddShelves")
    Observable<AddShelvesBean> addShelves(@Body NovelIdRequest request);

    @POST("api/Bookshelf/ShelvesDel")
    Observable<String> shelvesDel(@Body ShelfRemoveRequest request);

    @POST("api/Bookshelf/UpdateShelf")
    Observable<String> updateShelf(@Body UpdateShelfRequest request);

    @POST("api/Bookshelf/ShelvesListNovelUpdate")
    Observable<String> shelvesListNovelUpdate(@Body NovelDetRequest request);

    // 阅读历史
    @POST("api/Bookshelf/ReadHistoryList")
    Observable<List<ShelfListBean.Record>> readHistoryList(@Body ShelfListRequest request);

    // 签到信息
    @POST("api/Bookshelf/GetSignGrade")
    Observable<SignBean> getSignGrade();

    // 签到 (both forms are called)
    @POST("api/Bookshelf/SignPrize")
    Observable<List<SignResultBean>> signPrize();

    /**
     * Same path and signature as signPrize, so either call makes the same request.
     */
    @POST("api/Bookshelf/SignPrize")
    Observable<List<SignResultBean>> getSignPrize();
}

package com.welrenor.duomiread.model.remote.api;

import com.welrenor.duomiread.model.bean.ChapterDetailRequest;
import com.welrenor.duomiread.model.bean.ChapterInfoBean;
import com.welrenor.duomiread.model.bean.ReadRecordRequest;
import com.welrenor.duomiread.model.bean.ReadTimeRequest;
import com.welrenor.duomiread.model.bean.TypefaceBean;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 阅读接口: 章节内容、阅读记录、阅读时长、字体。
 */
public interface ReadingApi {

    // 章节内容
    @POST("api/Reading/LoadChapter")
    Single<ChapterInfoBean> loadChapter(@Body ChapterDetailRequest request);

    // 阅读记录
    @POST("api/Reading/ReadRecord")
    Observable<String> readRecord(@Body ReadRecordRequest request);

    // 阅读时长: Type 1 开始, 2 结束
    @POST("api/Reading/UpdateStartEndReadTime")
    Observable<String> updateStartEndReadTime(@Body ReadTimeRequest request);

    // 字体列表
    @POST("api/Reading/GetTypeface")
    Observable<List<TypefaceBean>> getTypeface();
}

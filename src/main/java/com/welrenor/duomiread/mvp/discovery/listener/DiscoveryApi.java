package com.welrenor.duomiread.mvp.discovery.listener;

import com.welrenor.duomiread.model.bean.ReceiverActivityParams;
import com.welrenor.duomiread.model.bean.ReceiverAwardsParams;
import com.welrenor.duomiread.mvp.discovery.model.ActivityListModel;
import com.welrenor.duomiread.mvp.discovery.model.ActivityModel;
import com.welrenor.duomiread.mvp.discovery.model.ReceiveActivityCountModel;
import com.welrenor.duomiread.mvp.discovery.model.ReceiveAwardsModel;
import com.welrenor.duomiread.mvp.discovery.model.RecommendBooksModel;
import com.welrenor.duomiread.mvp.discovery_new.model.ActiveModel;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 发现频道接口: 活动中心与发现页内容。
 */
public interface DiscoveryApi {

    // 活动列表
    @POST("api/Discovery/GetDiscoveryList")
    Observable<ActivityListModel> getDiscoveryList();

    // 可领奖的活动数
    @POST("api/Discovery/ActivityCanReceivePrize")
    Observable<ReceiveActivityCountModel> activityCanReceivePrize();

    // 活动推荐书籍
    @POST("api/Discovery/RecommendBook")
    Observable<RecommendBooksModel> recommendBook();

    // 报名参加活动
    @POST("api/Discovery/ReceiverActivity")
    Observable<ActivityModel> receiverActivity(@Body ReceiverActivityParams params);

    // 领取活动奖励
    @POST("api/Discovery/ReceiveAwards")
    Observable<ReceiveAwardsModel> receiveAwards(@Body ReceiverAwardsParams params);

    // 发现页内容
    @POST("api/Discovery/GetActiveContent")
    Observable<List<ActiveModel>> getActiveContent();
}

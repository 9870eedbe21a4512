package com.welrenor.duomiread.mvp.discovery.listener;

import com.welrenor.duomiread.mvp.discovery.model.LotteryDataModel;
import com.welrenor.duomiread.mvp.discovery.model.LotteryDrowModel;

import io.reactivex.Observable;
import retrofit2.http.POST;

/**
 * 抽奖接口。
 */
public interface LotteryApi {

    // 奖品列表与下次抽奖倒计时
    @POST("api/Lottery/GetLotteryList")
    Observable<LotteryDataModel> getLotteryList();

    // 抽奖
    @POST("api/Lottery/Lottery")
    Observable<LotteryDrowModel> lottery();
}

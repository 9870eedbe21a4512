/*
 * Declares the user, login, profile, recharge, VIP, gift-book and withdrawal endpoints as a
 * Retrofit interface. Every method is a POST that returns an RxJava Observable, so no request is
 * sent until a proxy built from this interface is subscribed. Methods with a @Body parameter send
 * that object serialized as the request body, and methods without one send an empty POST.
 * uploadImg is the only multipart call, and it builds its form from the given part map.
 */
package com.welrenor.duomiread.model.remote.api;

import com.welrenor.duomiread.model.bean.*;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * 用户、账户与钱包接口。Each call answers the envelope's data (RetrofitUtil unwraps it).
 */
public interface UserApi {

    // 发送短信验证码
    @POST("api/User/SendMobileCode")
    Observable<String> sendMobileCode(@Body AuthCodeRequest request);

    // 注册
    @POST("api/User/Register")
    Observable<LoginUserBean> register(@Body RegisterRequest request);

    // 登录: Type 1 密码, 2 验证码, 3 游客
    @POST("api/User/Login")
    Observable<LoginUserBean> login(@Body LoginRequest request);

    /**
     * wechatLogin and qqLogin both take a WechatLoginRequest body and both answer a LoginUserBean,
     * the same result type as register and login.
     */
    @POST("api/User/WechatLogin")
    Observable<LoginUserBean> wechatLogin(@Body WechatLoginRequest request);

    @POST("api/User/QqLogin")
    Observable<LoginUserBean> qqLogin(@Body WechatLoginRequest request);

    // 校验验证码
    @POST("api/User/VerificationCode")
    Observable<String> verificationCode(@Body VerificationRequest request);

    // 重置密码
    @POST("api/User/ResetPwd")
    Observable<String> resetPwd(@Body ResetPwdRequest request);

    // 用户协议
    @POST("api/User/Agreement")
    Observable<String> agreement();

    // 账户信息
    @POST("api/User/AccountInfo")
    Observable<AccountInfoBean> accountInfo();

    @POST("api/User/EditInfo")
    Observable<EditInfoBean> editInfo(@Body EditInfoRequest request);

    // 上传头像
    @Multipart
    @POST("api/User/UploadImg")
    Observable<String> uploadImg(@PartMap Map<String, RequestBody> parts);

    @POST("api/User/BindingWeOrPhone")
    Observable<String> bindingWeOrPhone(@Body BindRequest request);

    @POST("api/User/WechatAppChange")
    Observable<String> wechatAppChange(@Body BindWXRequest request);

    /**
     * mobileVerify and mobileChange share the ChangePhoneRequest body type and differ only in
     * endpoint.
     */
    @POST("api/User/MobileVerify")
    Observable<String> mobileVerify(@Body ChangePhoneRequest request);

    @POST("api/User/MobileChange")
    Observable<String> mobileChange(@Body ChangePhoneRequest request);

    @POST("api/User/GetUsersBindAccounts")
    Observable<BindAccountsBean> getUsersBindAccounts();

    @POST("api/User/ReceivePrizes")
    Observable<String> receivePrizes();

    @POST("api/User/GetVersionInfo")
    Observable<VersionInfoBean> getVersionInfo(@Body VersionInfoRequest request);

    // 安装统计
    @POST("api/User/InstalRecord")
    Observable<String> instalRecord(@Body BaseRequest request);

    // 埋点统计
    @POST("api/User/AppDataBurying")
    Observable<String> appDataBurying(@Body BaseBuryingRequest request);

    @POST("api/User/IsDisplay")
    Observable<String> isDisplay();

    @POST("api/User/FeedBack")
    Observable<String> feedBack(@Body FeedBackRequest request);

    @POST("api/User/ShareUrl")
    Observable<String> shareUrl(@Body ShareRequest request);

    // 充值
    @POST("api/User/GetProducts")
    Observable<ProductsBean> getProducts();

    /**
     * recharge and purchaseVip share the RechargeRequest body, but purchaseVip answers only a
     * String.
     */
    @POST("api/User/Recharge")
    Observable<RechargeBean> recharge(@Body RechargeRequest request);

    /**
     * getRechargeRecord and getShopping both page through records with the same
     * RechargeRecordRequest body.
     */
    @POST("api/User/GetRechargeRecord")
    Observable<RechargeRecordBean> getRechargeRecord(@Body RechargeRecordRequest request);

    // 消费记录
    @POST("api/User/GetShopping")
    Observable<ShoppingBean> getShopping(@Body RechargeRecordRequest request);

    // 会员
    @POST("api/User/GetVipProducts")
    Observable<VipProductsBean> getVipProducts();

    @POST("api/User/PurchaseVip")
    Observable<String> purchaseVip(@Body RechargeRequest request);

    // 赠书活动
    @POST("api/User/GetGiftBooksStatus")
    Observable<GiftBooksStatusBean> getGiftBooksStatus();

    /**
     * The gift-book and share calls below take only a plain BaseRequest, with no call-specific
     * fields.
     */
    @POST("api/User/GetGiftBook")
    Observable<GiftBookBean> getGiftBook(@Body BaseRequest request);

    @POST("api/User/GetSharedGiftBook")
    Observable<BaseShareBean> getSharedGiftBook(@Body BaseRequest request);

    @POST("api/User/ShareActive")
    Observable<String> shareActive(@Body BaseRequest request);

    @POST("api/User/GetGiftBookReward")
    Observable<GiftBookRewardBean> getGiftBookReward(@Body BaseRequest request);

    // 书豆提现
    @POST("api/User/WithdrawInfo")
    Observable<BaseResultBean> withdrawInfo();

    @POST("api/User/WithdrawLoad")
    Observable<WithdrawLoadBean> withdrawLoad();

    /**
     * withdrawMsgs and withdrawRecords answer bare lists rather than a wrapper bean.
     */
    @POST("api/User/WithdrawMsgs")
    Observable<List<ExchangeNoticeBean>> withdrawMsgs();

    @POST("api/User/GenWithdrawCode")
    Observable<String> genWithdrawCode();

    @POST("api/User/WithdrawRecords")
    Observable<List<ExchangeRecordBean>> withdrawRecords();

    /**
     * Answers a single ExchangeRecordBean, the element type that withdrawRecords lists.
     */
    @POST("api/User/WithdrawBookbean")
    Observable<ExchangeRecordBean> withdrawBookbean(@Body BaseRequest request);
}

package io.github.mayubao.pay_library;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the pay library's WechatPayReq: a WeChat Pay order. There is no WeChat client
 * here, so isWXAppInstalled() is false and a sent order is only logged, never paid.
 */
public class WechatPayReq {
    private Activity activity;
    private String appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign;

    /**
     * Always false in this stub, unlike the library, which asks the WeChat SDK whether the client
     * is installed.
     */
    public boolean isWXAppInstalled() {
        return false;
    }

    /**
     * Only logs here, where the library hands the order to WeChat to be paid.
     */
    void send() {
        Log.w("WechatPayReq", "no WeChat client: order " + prepayId + " of " + partnerId + " not paid");
    }

    public static class Builder {
        private final WechatPayReq req = new WechatPayReq();

        public Builder with(Activity activity) {
            req.activity = activity;
            return this;
        }

        public Builder setAppId(String appId) {
            req.appId = appId;
            return this;
        }

        public Builder setPartnerId(String partnerId) {
            req.partnerId = partnerId;
            return this;
        }

        public Builder setPrepayId(String prepayId) {
            req.prepayId = prepayId;
            return this;
        }

        public Builder setPackageValue(String packageValue) {
            req.packageValue = packageValue;
            return this;
        }

        public Builder setNonceStr(String nonceStr) {
            req.nonceStr = nonceStr;
            return this;
        }

        public Builder setTimeStamp(String timeStamp) {
            req.timeStamp = timeStamp;
            return this;
        }

        public Builder setSign(String sign) {
            req.sign = sign;
            return this;
        }

        public WechatPayReq create() {
            return req;
        }
    }
}

package io.github.mayubao.pay_library;

/**
 * Stand-in for the pay library's PayAPI (WeChat Pay / Alipay). No payment service can be had
 * here, so no request is ever paid: each request answers that it could not be paid.
 */
public class PayAPI {
    private static final PayAPI INSTANCE = new PayAPI();

    public static PayAPI getInstance() {
        return INSTANCE;
    }

    public void sendPayRequest(WechatPayReq wechatPayReq) {
        wechatPayReq.send();
    }

    public void sendPayRequest(AliPayReq2 aliPayReq) {
        aliPayReq.send();
    }
}

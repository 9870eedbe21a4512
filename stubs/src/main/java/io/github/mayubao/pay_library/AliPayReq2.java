package io.github.mayubao.pay_library;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the pay library's AliPayReq2: an Alipay order. There is no Alipay service here,
 * so a sent order is answered on the main thread with onPayFailure, never paid.
 */
public class AliPayReq2 {
    private Activity activity;
    private String payInfo;
    private OnAliPayListener listener;

    public interface OnAliPayListener {
        void onPaySuccess(String resultInfo);

        void onPayFailure(String resultInfo);

        void onPayConfirmimg(String resultInfo);

        void onPayCheck(String status);
    }

    public AliPayReq2 setOnAliPayListener(OnAliPayListener onAliPayListener) {
        listener = onAliPayListener;
        return this;
    }

    void send() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPayFailure("no Alipay service: " + payInfo + " not paid");
            }
        });
    }

    public static class Builder {
        private final AliPayReq2 req = new AliPayReq2();

        public Builder with(Activity activity) {
            req.activity = activity;
            return this;
        }

        public Builder setPayInfo(String payInfo) {
            req.payInfo = payInfo;
            return this;
        }

        public AliPayReq2 create() {
            return req;
        }
    }
}

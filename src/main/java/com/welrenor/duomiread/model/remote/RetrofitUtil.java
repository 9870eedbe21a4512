/*
 * Builds one OkHttp client and one Retrofit on first use and hands out service proxies from it.
 * Every response passes through ResponseConverterFactory, which parses the envelope and either
 * returns its data or throws. With the RxJava2 adapter, an API error therefore reaches the
 * subscriber's onError just like a network failure.
 */
package com.welrenor.duomiread.model.remote;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrenor.duomiread.BuildConfig;
import com.welrenor.duomiread.constants.CommonConstants;
import com.welrenor.duomiread.model.bean.BaseResponseReturnValue;
import com.welrenor.duomiread.model.remote.exception.ApiException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求：一个 Retrofit，各接口由 getProxy 取得。
 * 返回体 {code,msg,data}：code 为 0 时交出 data，否则以 ApiException(code, msg) 失败。
 */
public class RetrofitUtil {

    /**
     * Seconds, used for connect, read and write alike.
     */
    private static final int DEFAULT_TIMEOUT = 300;
    private static RetrofitUtil instance;

    private final Retrofit retrofit;

    private RetrofitUtil() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> Log.i("RetrofitUtil", message));
        // Bodies are logged only in debug builds.
        loggingInterceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // Application interceptors run in the order added, so the logger sees the request as
        // CommonInterceptor passed it on.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new CommonInterceptor())
                .addInterceptor(loggingInterceptor)
                .build();
        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(CommonConstants.BASE_URL)
                .addConverterFactory(new ResponseConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Created lazily under the class lock; later calls return the same client and Retrofit.
     */
    public static synchronized RetrofitUtil getInstance() {
        if (instance == null) {
            instance = new RetrofitUtil();
        }
        return instance;
    }

    /**
     * Each call builds a new proxy, but all of them share the one client.
     */
    public <T> T getProxy(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * 请求体照常由 Gson 写出；返回体按 BaseResponseReturnValue 读，拆出 data
     */
    private static class ResponseConverterFactory extends Converter.Factory {

        private final GsonConverterFactory gsonFactory = GsonConverterFactory.create(new Gson());

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // For a method returning Observable<List<SimiPopuBean>>, type is List<SimiPopuBean>
            // and the JSON is read as BaseResponseReturnValue<List<SimiPopuBean>>.
            Type envelopeType = TypeToken.getParameterized(BaseResponseReturnValue.class, type).getType();
            @SuppressWarnings("unchecked")
            Converter<ResponseBody, BaseResponseReturnValue<?>> envelope =
                    (Converter<ResponseBody, BaseResponseReturnValue<?>>) gsonFactory.responseBodyConverter(envelopeType, annotations, retrofit);
            // This factory returns a converter for every type, so Retrofit never falls back to
            // another one and every endpoint must answer with the envelope.
            return body -> {
                BaseResponseReturnValue<?> value = envelope.convert(body);
                // Any non-zero code fails the call with the server's code and message, before data
                // is looked at.
                if (value.getCode() != 0) {
                    throw new ApiException(value.getCode(), value.getMsg());
                }
                return value.getData();
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            return gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }
    }
}

/*
 * Builds the Retrofit service interfaces the app uses to reach the server at
 * CommonConstants.BASE_URL. Each read of a service property creates a new Retrofit instance over a
 * newly built OkHttpClient, so no client or Retrofit object is shared between reads. Only the Gson
 * converter and RxJava2 call adapter factories are created once. Each client runs
 * CommonInterceptor before the logging interceptor, so logged requests already carry the common
 * parameters.
 */
package com.welrenor.duomiread.model.remote

import android.util.Log

import com.welrenor.duomiread.BuildConfig
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.remote.api.BookshelfApi
import com.welrenor.duomiread.model.remote.api.BookstoreApi
import com.welrenor.duomiread.model.remote.api.ReadingApi
import com.welrenor.duomiread.model.remote.api.UserApi

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object NetWork {
    private val gsonConverterFactory = GsonConverterFactory.create()
    private val rxJavaCallAdapterFactory = RxJava2CallAdapterFactory.create()
    /**
     * This value is in seconds. 300 gives a five-minute limit, applied separately to connecting,
     * reading and writing.
     */
    private var DEFAULT_TIMEOUT = 300

    /**
     * This is a getter, not a stored value, so each access builds a new logger and a new client.
     */
    private val okHttpClient: OkHttpClient
        get() {
            // In debug builds, at BODY level, full request and response bodies go to Logcat; a release build logs nothing.
            val loggingInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message ->
                Log.i("NetWork", message)
            })
            loggingInterceptor.setLevel(if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)

            return OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                    .addInterceptor(CommonInterceptor())
                    .addInterceptor(loggingInterceptor)
                    .build()
        }


    val userApi: UserApi
        get() {
            // Gson turns response bodies into the interface's types, and the RxJava2 adapter lets
            // its methods return RxJava2 types. The three services below repeat this setup.
            return Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(CommonConstants.BASE_URL)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build()
                    .create(UserApi::class.java)
        }

    /**
     * Built the same way as userApi, with only the created interface differing.
     */
    val bookstoreApi: BookstoreApi
        get() {
            return Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(CommonConstants.BASE_URL)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build()
                    .create(BookstoreApi::class.java)
        }

    val bookshelfApi: BookshelfApi
        get() {
            return Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(CommonConstants.BASE_URL)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build()
                    .create(BookshelfApi::class.java)
        }

    /**
     * Reading this property again yields a new proxy and client, so a caller that keeps the result
     * reuses one.
     */
    val readingApi: ReadingApi
        get() {
            return Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(CommonConstants.BASE_URL)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build()
                    .create(ReadingApi::class.java)
        }
}

/*
 * Adds four common parameters (channel id, source, token and device id) to each GET and POST
 * request before it goes on down the OkHttp chain. intercept picks the path by HTTP method: GET
 * requests get them as URL query parameters, multipart POSTs get them as extra form fields, and
 * any other POST gets them as keys merged into a JSON body. Other methods pass through unchanged.
 * Token and device id are fetched again for each request, while channel and source come from the
 * two mutable fields.
 */
package com.welrenor.duomiread.model.remote

import com.zennorex.appbase.utils.FastUtils
import com.welrenor.duomiread.AppConfig
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.mvp.user.AccountHelper

import java.util.Random

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer

import org.json.JSONObject

//定义重要参数
class CommonInterceptor : Interceptor {
    /**
     * Both fields are read on each request, so changing them affects only requests sent
     * afterwards.
     */
    var source = CommonConstants.SOURCE
    var channel = "130"

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if (request.method() == "GET")
            request = addGetParams(request)
        else if (request.method() == "POST")
            request = addPostParams(request)
        return chain.proceed(request)
    }

    private fun addGetParams(request: Request): Request {

        // addQueryParameter appends rather than replaces, so a URL that already has source=x
        // leaves with two source values.
        val httpUrl: HttpUrl = request.url().newBuilder()
                .addQueryParameter("BelongToChanneltId", channel)
                .addQueryParameter("source", source)
                .addQueryParameter("token", AccountHelper.getToken())
                .addQueryParameter("deviceId", FastUtils.getDeviceId(AppConfig.getInstance()))
                .build()
        return request.newBuilder().url(httpUrl).build()
    }

    private fun addPostParams(request: Request): Request {

        // A POST with no body fails here on the non-null assertion. A non-multipart body must be
        // empty or JSON object text, or the JSONObject constructor below throws.
        val oldFormBody = request.body()!!
        val buffer = Buffer()
        oldFormBody.writeTo(buffer)
        val bodyContent: String = buffer.readUtf8()
        if (oldFormBody is MultipartBody) {
            //如果该请求是文件上传或 multipart提交方式,将公共参数作为表单字段加入
            return request.newBuilder().post(addParamsToMultipartBody(oldFormBody)).build()
        }
        val jsonObject: JSONObject = if (bodyContent.isNotEmpty()) JSONObject(bodyContent) else JSONObject()
        // put overwrites keys already in the body, so the common values win: {"source":"x"} leaves
        // carrying the configured source.
        jsonObject.put("BelongToChanneltId", channel)
        jsonObject.put("source", source)
        jsonObject.put("token", AccountHelper.getToken())
        jsonObject.put("deviceId", FastUtils.getDeviceId(AppConfig.getInstance()))
        // The original content type is dropped. Every non-multipart POST goes out as UTF-8 JSON.
        val contentType: MediaType? = MediaType.parse("application/json; charset=UTF-8")
        val newBody: RequestBody = RequestBody.create(contentType, jsonObject.toString())
        return request.newBuilder().post(newBody).build()
    }

    private fun addParamsToMultipartBody(oldFormBody: MultipartBody): MultipartBody {
        // The rebuilt body is always FORM type, with the four common fields placed ahead of the
        // original parts, which keep their order.
        val builder: MultipartBody.Builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("BelongToChanneltId", channel)
        builder.addFormDataPart("source", source)
        builder.addFormDataPart("token", AccountHelper.getToken())
        builder.addFormDataPart("deviceId", FastUtils.getDeviceId(AppConfig.getInstance()))
        for (i in 0 until oldFormBody.size()) {
            builder.addPart(oldFormBody.part(i))
        }
        return builder.build()
    }

    /**
     * Each of the length characters is drawn on its own from the 62 letters and digits. A length
     * of zero or less gives an empty string.
     */
    fun generateRandomStr(length: Int): String {
        val str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        val random = Random()
        val sb = StringBuilder()
        for (i in 0 until length) {
            val number = random.nextInt(str.length)
            sb.append(str[number])
        }
        return sb.toString()
    }
}

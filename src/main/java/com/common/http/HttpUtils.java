package com.common.http;

import com.alibaba.fastjson.JSONObject;
import com.common.app.BaseCApplication;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Request bodies that carry the logged-in account, and uploads of voice files.
 */
public class HttpUtils {
    private static final MediaType AUDIO = MediaType.parse("audio/x-wav");
    private static HttpUtils instance;
    private final OkHttpClient client;

    private HttpUtils() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(Backend.INTERCEPTOR)
                .build();
    }

    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    /**
     * A new request body holding the account: "userid" and "authkey".
     */
    public static JSONObject getBaseJSON() {
        JSONObject json = new JSONObject();
        json.put("userid", MySharedPreferenceUtil.getString(BaseCApplication.getApp(), "userid", ""));
        json.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
        return json;
    }

    /**
     * Uploads file to the storage address url that the voice token request returned, as a form
     * with the upload token ("token") and the file ("file"). The answer goes to callback, on
     * OkHttp's thread.
     */
    public void uploadVoice(String url, String accessToken, File file, Callback callback) {
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", accessToken == null ? "" : accessToken)
                .addFormDataPart("file", file.getName(), RequestBody.create(AUDIO, file))
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(callback);
    }
}

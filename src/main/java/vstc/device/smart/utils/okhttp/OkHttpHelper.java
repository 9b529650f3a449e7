/*
 * Sends JSON requests through one shared OkHttp client and delivers the results to a BaseCallback
 * on the Android main thread. The public get and post methods build a Request, serializing a Map
 * with Gson when one is given and adding client_version and Accept-Language headers, and then
 * request() enqueues it. The async callback turns the response into a code and a text, and
 * callbackResponse or callbackFailure posts that to the main-looper handler. Any response other
 * than 200 also triggers a fire-and-forget report request. appVersionUser is shared state: the
 * string post overwrites it, and every later request sends it as client_version.
 */
package vstc.device.smart.utils.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.common.util.LanguageUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class OkHttpHelper {

    public static final String TAG = "OkHttpHelper";

    /**
     * Created eagerly during class initialization, so the client in mHttpClient is built the first
     * time the class is used.
     */
    private static OkHttpHelper mInstance = new OkHttpHelper();
    /**
     * Starts empty, so requests sent before any string post carry an empty client_version header.
     */
    private String appVersionUser = "";
    private OkHttpClient mHttpClient = getOkHttpClient();

    /**
     * Bound to the main looper, so every BaseCallback method runs on the UI thread whatever thread
     * OkHttp finishes on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    enum HttpMethodType {
        GET,
        POST
    }

    private OkHttpHelper() {
    }

    public static OkHttpHelper getInstance() {
        return mInstance;
    }

    public void get(String url, String version, BaseCallback callback) {
        get(url, null, version, callback);
    }


    public void get(String url, Map<String, Object> params, String version, BaseCallback callback) {
        Request request = buildGetRequest(url, params);
        request(request, callback);
    }


    public void post(String url, Map<String, Object> params, String version, BaseCallback callback) {
        Request request = buildPostRequest(url, params);
        request(request, callback);
    }

    public void post(String url, String params, String appVersionUser, BaseCallback callback) {
    // This is assigned before the authkey check, so even a request that is skipped changes the
    // header that all later requests send.
    this.appVersionUser = appVersionUser;

    // If params is not valid JSON, the exception is only printed and the request is still sent
    // with the raw string.
    try {
        JSONObject obj = new JSONObject(params);
        // authkey "-1" marks a request that must not be sent
        if (obj.optString("authkey").equals("-1")) {
            // Returns without calling the callback at all, so a caller waiting on onResponse or
            // onFailure gets neither.
            return;
        }

    } catch (Exception e) {
        e.printStackTrace();
    }
    Request request = buildPostRequest(url, params);
    request(request, callback);
}

    private Request buildGetRequest(String url, Map<String, Object> params) {
        return buildRequest(url, HttpMethodType.GET, params);
    }

    private Request buildPostRequest(String url, Map<String, Object> params) {
        return buildRequest(url, HttpMethodType.POST, params);
    }

    private Request buildPostRequest(String url, String params) {
        return buildRequest(url, HttpMethodType.POST, params);
    }

    /**
     * Gson turns the map into a JSON object string; a null map becomes the text null. For GET that
     * string is built but never attached.
     */
    private Request buildRequest(String url, HttpMethodType methodType, Map<String, Object> params) {
        Gson gson = new Gson();
        String ret = gson.toJson(params);
        return buildRequest(url, methodType, ret);
    }

    private Request buildRequest(String url, HttpMethodType methodType, String params) {
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("client_version", appVersionUser);
        builder.addHeader("Accept-Language", LanguageUtil.getCurrent());
        // The GET branch adds nothing, so the builder keeps OkHttp's default GET method and the
        // params are not sent.
        if (methodType == HttpMethodType.GET) {
        } else if (methodType == HttpMethodType.POST) {
            builder.post(RequestBody.create(JSON, params));

        }
        return builder.build();
    }

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType TEXT_FILE = MediaType.parse("text/plain; charset=utf-8");

    /**
     * Uploads one file as a multipart form part named file with the filename fileName. The call
     * runs synchronously through execute, so it blocks the calling thread until the server answers
     * or a timeout fires.
     */
    public void postFileRequest(String url, String filePath) {
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("client_version", appVersionUser);
        builder.addHeader("Accept-Language", LanguageUtil.getCurrent());

        File videoFile = new File(filePath);
        if (!videoFile.exists()) {
            new Throwable(new Exception("post file not exists"));
        }

       RequestBody fileBody = RequestBody.create(TEXT_FILE, new File(filePath));
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", "fileName", fileBody)
                .build();
        builder.post(requestBody);

        Request re = builder.build();
        try {
            mHttpClient.newCall(re).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a URL-encoded form body with one field for each map entry.
     */
    private RequestBody builderFormData(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (String key : params.keySet()) {
            builder.add(key, params.get(key));
        }
        return builder.build();
    }

    /**
     * Both outcomes reach the caller through the main-thread handler. An OkHttp failure passes the
     * original request, so a caller can retry with it.
     */
    private void request(final Request request, final BaseCallback callback) {
        mHttpClient.newCall(request).enqueue(new Callback() {


            public void onFailure(Call call, IOException e) {
                callbackFailure(callback, request, e);

            }

            public void onResponse(Call call, Response response) throws IOException {


                // A 301 without a rewrite-host header yields a null result. If reading the body
                // throws, onFailure receives a null request rather than the original, so callers
                // must accept a null request.
                try  {

                    // on 301 the new location is delivered instead of the body
                    String result = response.code() == 301
                            ? response.header("rewrite-host")
                            : response.body().string();


                    callbackResponse(callback, response.code(), result);

                    }
                catch (IOException e) {
                    callbackFailure(callback, null, e);
                }
                // Runs after the caller's result has been posted, for every code except 200,
                // including 301 and the case where reading the body failed. The caller never sees
                // this step.
                if(response.code()!=200){
                     Request request = response.request();

                    // report the failed request to the log server
                    Request.Builder builder = new Request.Builder().url("http://203.0.113.10:3333/Android");
                    builder.addHeader("client_version", appVersionUser);
                    builder.addHeader("Accept-Language", LanguageUtil.getCurrent());

                    builder.addHeader("code", response.code()+"");
                    builder.addHeader("path", request.url().toString());
                    builder.addHeader("version", "5.1.14");
                    // a GET has no body to report, so an empty one is sent
                    RequestBody body = request.body() != null ? request.body() : RequestBody.create(JSON, "");
                    // The outcome of the report is ignored: both callbacks are empty, so a failed
                    // report is silently dropped.
                    mHttpClient.newCall(builder.post(body).build()).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                        }
                    });


                }

            }
        });
    }


    private void callbackFailure(final BaseCallback callback,final Request request, final IOException e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null callback is allowed; the result is then discarded.
                if (callback != null) {
                    callback.onFailure(request, e);
                }
            }
        });
    }

    private void callbackResponse(final BaseCallback callback, final int code, final String json) {
        mHandler.post(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.onResponse(code,json);
                }
            }
        });

    }

    /**
     * Connect and read time out after 10 seconds and writes after 30. The backend interceptor runs
     * on every call from this client, including reports and file uploads. Because this is called
     * from a field initializer of the eager singleton, a thrown RuntimeException would surface as
     * a class initialization error.
     */
    private OkHttpClient getOkHttpClient() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            OkHttpClient okHttpClient = builder.connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true) // 错误重连
                    .addInterceptor(com.common.http.Backend.INTERCEPTOR)
                    .build();
            return okHttpClient;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

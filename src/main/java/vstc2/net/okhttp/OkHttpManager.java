/*
 * Sends HTTP GET and JSON POST requests through one shared OkHttp client and hands each result
 * back on the Android main thread. The entry points build a Request, either with client headers or
 * with only an api-version header, and enqueue it asynchronously. Each outcome then goes through
 * callbackFailure or callbackResponse, which post to a main-looper Handler. A POST whose JSON body
 * has an authkey of "-1" is dropped before sending, and no callback fires. A 301 reply yields the
 * rewrite-host header instead of the body.
 */
package vstc2.net.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.common.util.LanguageUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import vstc2.utils.Custom;

public class OkHttpManager {
    public static final String TAG = "OkHttpHelper";
    /**
     * Content type given to the body of each POST built here; TEXT_FILE is declared alongside it.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType TEXT_FILE
            = MediaType.parse("text/plain; charset=utf-8");
    /**
     * Created eagerly when the class loads, so the constructor, and with it the client and
     * Handler, run on first use of the class from whichever thread touches it.
     */
    private static OkHttpManager mInstance = new OkHttpManager();
    private OkHttpClient mHttpClient;
    private Handler mHandler;

    /**
     * 私有化构造方法
     */
    private OkHttpManager() {
        mHttpClient = getUnsafeOkHttpClient();
        // Bound to the main looper, so each result posted through it runs on the UI thread
        // whichever OkHttp worker thread received the response.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 获取当前的单例OkHttpHelper
     *
     * @return 单例OkHttpHelper
     */
    protected static OkHttpManager getInstance() {
        return mInstance;
    }

    /**
     * Delegates with null params; the three-argument get builds a plain GET from the URL alone.
     */
    protected void get(String url, ApiCallBack callBack) {
        get(url, null, callBack);
    }

    protected void get(String url, Map<String, Object> params, ApiCallBack callBack) {
        Request request = new Request.Builder().get().url(url).build();
        getRequest(request, callBack);
    }

    protected void post(String url, String json, ApiCallBack callBack) {
        post(url, json, null, callBack);
    }
    /**
     * If the body parses as JSON with authkey equal to "-1", this returns without sending and
     * without calling callBack, so the caller never hears back. A body that is not valid JSON only
     * prints the exception and is still sent as is.
     */
    protected void post(String url, String json, HashMap<String, String> hashHttp, ApiCallBack callBack) {
        try{
            JSONObject obj = new JSONObject(json);
            if(obj.has("authkey") && obj.optString("authkey").equals("-1")){
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Entries from hashHttp are added after the default headers.
        Request request = buildRequestWithHeader(url, HttpMethodType.POST, json, hashHttp);
        request(request, callBack);
    }

    /**
     * 设置不带http header属性
     * @param url 链接地址
     * @param json 参数
     * @param callBack 返回值
     */
    protected void postNoHeader(String url, String json, HashMap<String, String> hashHttp, ApiCallBack callBack) {
        try{
            JSONObject obj = new JSONObject(json);
            if(obj.has("authkey") && obj.optString("authkey").equals("-1")){
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Built with only the api-version header, so client_version and Accept-Language are not
        // sent on this path.
        Request request = buildRequestNoHeader(url, HttpMethodType.POST, json);
        request(request, callBack);
    }


    private Request buildGetRequest(String url, Map<String, Object> params) {
        return buildRequest(url, HttpMethodType.GET, params);
    }

    private Request buildPostRequest(String url, String json) {
        return buildRequest(url, HttpMethodType.POST, json);
    }

    /**
     * Turns the map into a JSON string with Gson and builds a POST with it; a null map serialises
     * to the text null.
     */
    private Request buildRequest(String url, HttpMethodType methodType, Map<String, Object> params) {
        Gson gson = new Gson();
        String json = gson.toJson(params);
        return buildRequest(url, HttpMethodType.POST, json);
    }

    private Request buildRequest(String url, HttpMethodType methodType, String json) {
        return buildRequestWithHeader(url, methodType, json, null);
    }

    /**
     * Headers are added in a fixed order: client_version, Accept-Language, then each caller entry.
     * addHeader appends rather than replaces, so a caller key matching a default sends both
     * values. Only POST attaches a body; any other type leaves the builder's default GET.
     */
    private Request buildRequestWithHeader(String url, HttpMethodType methodType, String json, HashMap<String, String> hashMap) {
        if(hashMap == null){
            hashMap = new HashMap<>();
        }
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.addHeader("client_version", Custom.Appversion);
        builder.addHeader("Accept-Language", LanguageUtil.getCurrent());
        if(hashMap != null) {
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        if (methodType == HttpMethodType.POST) {
            RequestBody body = RequestBody.create(JSON, json);
            builder.post(body);
        }
        return builder.build();
    }

    private Request buildRequestNoHeader(String url, HttpMethodType methodType, String json) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.addHeader("api-version", "2");
        if (methodType == HttpMethodType.POST) {
            RequestBody body = RequestBody.create(JSON, json);
            builder.post(body);
        }
        return builder.build();
    }

    /**
     * Handles results the same way as request, but an IOException while reading the body is not
     * caught here, unlike in request.
     */
    private void getRequest(final Request request, final ApiCallBack callBack) {
        mHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callbackFailure(callBack, request, e);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result;
                // A 301 is reported with the rewrite-host header as the result, which is null if
                // the header is absent, and the body is not read. Any other code, error codes
                // included, passes the body text to onResponse.
                if(response.code() == 301){
                    result = response.header("rewrite-host");
                } else {
                    result = response.body().string();
                }
                callbackResponse(callBack, response.code(), result);
            }
        });
    }
    /**
     * Used by both POST paths. Reading the body can throw; that IOException is reported through
     * callbackFailure as a failure instead of a response.
     */
    private void request(final Request request, final ApiCallBack callBack) {
        mHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callbackFailure(callBack, request, e);
            }
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result;
                    if(response.code() == 301){
                        result = response.header("rewrite-host");
                    } else {
                        result = response.body().string();
                    }
                    callbackResponse(callBack, response.code(), result);
                } catch (IOException e) {
                    callbackFailure(callBack, null, e);
                }
            }
        });
    }
    /**
     * Delivers only e.getMessage() to the callback, on the main thread; with a null callBack the
     * posted task does nothing.
     */
    private void callbackFailure(final ApiCallBack callBack, final Request request, final IOException e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onFailure(e.getMessage());
                }
            }
        });
    }
    /**
     * Every reply that reached the server lands here whatever its status, so callers must check
     * code themselves; e.g. a 500 still arrives as onResponse(500, body).
     */
    private void callbackResponse(final ApiCallBack callBack, final int code, final String json) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onResponse(code, json);
                }
            }
        });
    }

    private OkHttpClient getUnsafeOkHttpClient() {
        // Uses the platform's default certificate and hostname verification
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect and read wait up to 10 seconds each and writes up to 30; OkHttp may retry a
        // failed connection.
        builder.connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        // The interceptor from com.common.http.Backend is applied to every call made with this
        // client.
        builder.addInterceptor(com.common.http.Backend.INTERCEPTOR);
        return builder.build();
    }

    /**
     * Only POST changes how a request is built; GET leaves OkHttp's default method.
     */
    enum HttpMethodType {
        GET,
        POST
    }

    /**
     * 网络请求
     */
    public void runGet(String url, final ApiCallBack callback) {
        get(url, new ApiCallBack() {
            @Override
            public void onFailure(String errorMsg) {
                callback.onFailure(errorMsg);
            }

            @Override
            public void onResponse(int resultCode, String json) {
                // Replaces every occurrence of the text class with classX across the whole body,
                // including inside values; e.g. {"class":"subclass"} becomes
                // {"classX":"subclassX"}.
                if (json != null) {
                    json = json.replaceAll("class", "classX");
                }
                callback.onResponse(resultCode, json);
            }
        });
    }


    public void runPost(String url, String params, final ApiCallBack callback) {
        runPostWihtHeader(url, null, params, callback);
    }

    public void runPost(String url, HashMap<String, String> hashMap, String params, final ApiCallBack callback) {
        runPostWihtHeader(url, hashMap, params, callback);
    }


    /**
     * Repeats the authkey check done in post. optString gives an empty string when the key is
     * missing, so only a literal "-1" stops the call. The inner wrapper only forwards results,
     * skipping a null callback.
     */
    protected void runPostWihtHeader(String url, HashMap<String, String> hashMap, final String params, final ApiCallBack callback){
        try{
            JSONObject jsonObject = new JSONObject(params);
            String authKey = jsonObject.optString("authkey");
            if(authKey.equals("-1")){
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        post(url, params, hashMap, new ApiCallBack() {
            @Override
            public void onFailure(String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorMsg);
                }
            }
            @Override
            public void onResponse(int code, String response) {
                if (callback != null) {
                    callback.onResponse(code, response);
                }
            }
        });
    }


}

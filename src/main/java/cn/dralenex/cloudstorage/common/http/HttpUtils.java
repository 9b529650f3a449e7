/*
 * Shared OkHttp wrapper, created on first getInstance(), that posts JSON strings asynchronously
 * with a "version: 2" header, a 20-second connect timeout and the Backend interceptor.
 */
package cn.dralenex.cloudstorage.common.http;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpUtils
{
    static HttpUtils instance;
    private OkHttpClient client = null;

    public HttpUtils() {
        client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(com.common.http.Backend.INTERCEPTOR)
                .build();
    }

    public static HttpUtils getInstance()
    {
        if (instance == null)
        {
            instance = new HttpUtils();
        }
        return instance;
    }

    public void post(String url, String json, Callback callback)
    {
        // The charset in the media type makes OkHttp encode the JSON string as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .post(body)
                .header("version", "2")
                .url(url)
                .build();
        // enqueue runs the call on OkHttp's dispatcher threads, so the callback fires off the
        // caller's thread and UI work must be handed back.
        client.newCall(request).enqueue(callback);
    }

}

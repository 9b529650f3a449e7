/*
 * Process-wide holder of one OkHttp client and a cached default Retrofit built against the current
 * host. resetHost swaps the host and rebuilds the cached Retrofit under a lock, while
 * createApiService either reuses that cached instance or builds a one-off Retrofit for a given
 * host or client. Every Retrofit built here tries the scalars converter before FastJson and can
 * return RxJava2 types.
 */
package cn.dralenex.cloudstorage.common.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import cn.dralenex.cloudstorage.common.AM;
import cn.dralenex.cloudstorage.common.http.converter.FastJsonConverterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * API管理类
 */
public class ApiManager {

    /**
     * Created on the first get(); the client inside it, including whether HTTP logging is on, is
     * fixed from then on.
     */
    private static ApiManager instance;
    private final String HEAD_AUTHORIZATION = "Authorization";

    private String mHost = null;
    private Retrofit defaultRetrofit;
    /**
     * Shared by the default Retrofit and by createApiService(host, clazz); only the three-argument
     * overload uses a different client.
     */
    private OkHttpClient mOkHttpClient;

    private ApiManager() {
        mOkHttpClient = buildOkHttpClient();
    }

    public static ApiManager get() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    /**
     * Setting the host alone would leave the cached Retrofit on the old base URL, so it is rebuilt
     * with force=true inside the same lock.
     */
    public void resetHost(String host) {
        synchronized (this) {
            setHost(host);
            createDefaultRetrofit(true);
        }
    }

    public void setHost(@NonNull String host) {
        mHost = host;
    }

    public String getHost() {
        return mHost;
    }

    /**
     * Uses the cached default Retrofit, building it on first use; a host must be set first,
     * because Retrofit's baseUrl rejects null.
     */
    public <T> T createApiService(Class<T> clazz) {
        return createDefaultRetrofit(false).create(clazz);
    }

    /**
     * Builds a new Retrofit on every call and leaves both the cached default and mHost untouched.
     */
    public <T> T createApiService(String host, Class<T> clazz) {
        return buildRetrofit(mOkHttpClient, host).build().create(clazz);
    }

    public <T> T createApiService(OkHttpClient client, String host, Class<T> clazz) {
        return buildRetrofit(client, host).build().create(clazz);
    }

    /**
     * Locks on this, like resetHost, so a rebuild and a lazy first build cannot interleave;
     * force=false reuses the cached instance, force=true rebuilds from mHost.
     */
    private synchronized Retrofit createDefaultRetrofit(boolean force) {
        if (force || defaultRetrofit == null) {
            defaultRetrofit = buildRetrofit(mOkHttpClient, mHost).build();
        }
        return defaultRetrofit;
    }

    /**
     * Scalars comes first, so String and primitive bodies are handled as plain text and all other
     * types fall through to FastJson.
     */
    private Retrofit.Builder buildRetrofit(OkHttpClient client, String host) {
        return new Retrofit.Builder().client(client)
                .baseUrl(host)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    /**
     * Timeouts are 15 s to connect and 60 s to read or write. The token interceptor is a network
     * interceptor, so it runs for each request sent over the wire, including redirects.
     */
    private OkHttpClient buildOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .addInterceptor(com.common.http.Backend.INTERCEPTOR)
                .addNetworkInterceptor(tokenInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);

        // Checked once, when the singleton builds its client, so AM.setDebug must run before the
        // first ApiManager.get() for logging to appear.
        if (AM.isDebug()) {
            builder.addInterceptor(loggingInterceptor());
        }
        return builder.build();
    }


    /**
     * BODY level logs full headers and bodies to Logcat under the tag DebugLog-http.
     */
    private HttpLoggingInterceptor loggingInterceptor() {
        //日志显示级别
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d("DebugLog-http", message);
            }
        });
        loggingInterceptor.setLevel(level);
        return loggingInterceptor;
    }

    /**
     * Rewrites each outgoing request through header(), which replaces any existing Authorization
     * value instead of adding a second one.
     */
    private Interceptor tokenInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String token = TextUtils.isEmpty(null) ? "" : null;
                return chain.proceed(request.newBuilder() //
                        .header(HEAD_AUTHORIZATION, token) //
                        .build());
            }
        };
    }
}

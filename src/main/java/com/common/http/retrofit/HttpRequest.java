/*
 * Sends JSON bodies by POST through one shared Retrofit service and hands the outcome to an
 * HttpCallback on the main thread. postAsyn builds the call and may show a waiting dialog. On
 * OkHttp's thread it then reads the answer text, sorts it into success or error and parses it.
 * Every outcome is posted through the main-thread handler, which dismisses the dialog before
 * calling the callback. The single instance is created lazily under the class lock and keeps one
 * OkHttp client whose requests pass through Backend's redirect.
 */
package com.common.http.retrofit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.common.R;
import com.common.content.Custom;
import com.common.http.url.Api;
import com.common.util.LanguageUtil;
import com.common.util.LogUtils;
import com.common.view.dialog.WaitingDialog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * JSON posts to the app's API over Retrofit. A path starting with "/" goes to Api.API_HOST_URL;
 * a full address is used as it is. Answers come to an HttpCallback on the main thread.
 */
public class HttpRequest {
    /**
     * Content type of every posted body; the charset makes OkHttp encode the JSON string as UTF-8.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static HttpRequest instance;

    private final ApiService service;
    /**
     * Bound to the main looper, so every callback and dialog change posted through it runs on the
     * UI thread, whatever thread produced the answer.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    interface ApiService {
        @POST
        Call<ResponseBody> post(@Url String url, @Header("client_version") String clientVersion,
                                @Header("Accept-Language") String language, @Body RequestBody body);
    }

    private HttpRequest() {
        // Reads time out after 10 seconds and writes after 30; the Backend interceptor moves each
        // request to the address in its system property while that is set.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(com.common.http.Backend.INTERCEPTOR)
                .build();
        // Retrofit requires a base address ending in "/", hence the appended slash; relative call
        // paths are resolved against it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.API_HOST_URL + "/")
                .client(client)
                .build();
        service = retrofit.create(ApiService.class);
    }

    public static synchronized HttpRequest getInstance() {
        if (instance == null) {
            instance = new HttpRequest();
        }
        return instance;
    }

    /**
     * Posts json to url. An HTTP 200 answer goes to onSuccess, read into the callback's type;
     * any other answer, an answer that cannot be read, or no answer goes to onError. With
     * showLoading and an activity as context, a waiting dialog shows until the answer comes.
     */
    public <T> void postAsyn(String url, String json, final HttpCallback<T> callback, Context context, boolean showLoading) {
        // The dialog is null when loading is off or the context cannot host one; every later step
        // passes it along, and dismiss ignores null.
        final WaitingDialog dialog = showLoading ? showDialog(context) : null;
        RequestBody body = RequestBody.create(JSON_TYPE, json == null ? "" : json);
        Call<ResponseBody> call;
        try {
            // An IllegalArgumentException thrown while the call is built goes through the same
            // error path, so the dialog still closes and onError still runs.
            call = service.post(url, Custom.Appversion, LanguageUtil.getCurrent(), body);
        } catch (IllegalArgumentException e) {
            deliverError(callback, dialog, e.getMessage());
            return;
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String text;
                try {
                    // Error answers are read from errorBody so that their text can go into the
                    // error message; string() reads the whole body.
                    ResponseBody responseBody = response.isSuccessful() ? response.body() : response.errorBody();
                    text = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    deliverError(callback, dialog, e.getMessage());
                    return;
                }
                // Only exactly 200 counts as success: a 204 with empty text, for example, goes to
                // onError as "204:".
                if (response.code() != 200) {
                    LogUtils.i("HttpRequest", "code=" + response.code() + " " + text);
                    deliverError(callback, dialog, response.code() + ":" + text);
                    return;
                }
                final T result;
                try {
                    // Parsing happens here on OkHttp's thread; a parse failure, such as the text
                    // "abc" for a bean type, becomes an onError carrying the parser's message.
                    result = parse(text, callback);
                } catch (Exception e) {
                    deliverError(callback, dialog, e.getMessage());
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss(dialog);
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                deliverError(callback, dialog, t.getMessage());
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> T parse(String text, HttpCallback<T> callback) {
        // A null callback or a String type gets the raw text through an unchecked cast; any other
        // type goes through fastjson, so T must be a type fastjson can build from the text.
        if (callback == null || callback.getType() == String.class) {
            return (T) text;
        }
        return JSON.parseObject(text, callback.getType());
    }

    private void deliverError(final HttpCallback<?> callback, final WaitingDialog dialog, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismiss(dialog);
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    private WaitingDialog showDialog(final Context context) {
        // Only a live Activity can hold a dialog window; an application context or a finishing
        // activity gets no dialog.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        final WaitingDialog dialog = new WaitingDialog(context, context.getString(R.string.loading));
        // On the UI thread the dialog shows at once; otherwise the show is posted. Either way the
        // dialog is returned so the answer path can dismiss it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dialog.show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            });
        }
        return dialog;
    }

    private void dismiss(WaitingDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window is already gone
            }
        }
    }
}

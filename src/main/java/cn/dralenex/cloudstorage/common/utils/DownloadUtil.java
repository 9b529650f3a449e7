/*
 * Downloads a URL to a file through one lazily created, shared OkHttp client that has the backend
 * interceptor, a 20 s connect timeout and a 60 s read timeout. download enqueues the call and
 * streams the body to saveDir/fileName. It reports percentage progress and then success or failure
 * from OkHttp's callback thread, so a listener that touches views has to post to the main thread.
 */
package cn.dralenex.cloudstorage.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file to a directory; the listener is called on an OkHttp worker thread.
 */
public class DownloadUtil {

    private static DownloadUtil instance;
    private final OkHttpClient client;

    private DownloadUtil() {
        client = new OkHttpClient.Builder()
                .addInterceptor(com.common.http.Backend.INTERCEPTOR)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized so that concurrent first calls build only one client.
     */
    public static synchronized DownloadUtil get() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    /**
     * Writes the response body to saveDir/fileName, replacing an older file of that name.
     */
    public void download(String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
        Request request;
        // A malformed URL throws here. This failure is reported at once on the caller's thread,
        // unlike every other outcome.
        try {
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            listener.onDownloadFailed(e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body is reported with the HTTP code. The response
                // is closed here because the try block below is skipped.
                if (!response.isSuccessful() || body == null) {
                    listener.onDownloadFailed(new IOException("download failed, http " + response.code()));
                    response.close();
                    return;
                }
                File dir = new File(saveDir);
                // The result of mkdirs is not checked. If the directory cannot be made, opening
                // the output stream throws and the download is reported as failed.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, fileName);
                byte[] buf = new byte[4096];
                // contentLength is -1 when the server sends no length, and then no progress is
                // reported.
                long total = body.contentLength();
                long sum = 0;
                try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Multiplying before dividing keeps precision: 3000 of 12000 bytes
                            // gives 300000 / 12000 = 25. Progress is reported after every chunk of
                            // up to 4096 bytes, so the same percent can repeat.
                            listener.onDownloading((int) (sum * 100 / total));
                        }
                    }
                    fos.flush();
                } catch (Exception e) {
                    listener.onDownloadFailed(e);
                    return;
                } finally {
                    // Closes the response on both paths. Success is reported only after the file
                    // has been flushed and both streams are closed.
                    response.close();
                }
                listener.onDownloadSuccess(file);
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        /**
         * @param progress percent, 0 to 100
         */
        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}

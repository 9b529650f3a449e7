/*
 * Streams a URL's body into a file with one shared OkHttp client, reporting percent progress,
 * success or failure to a listener. download checks the address and enqueues the call, and the
 * callback copies the body in 8 KB chunks, so every listener method except the one for a malformed
 * address runs on OkHttp's thread, not the UI thread. The single instance is created lazily under
 * the class lock.
 */
package com.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file into a folder. The listener is called on the download thread.
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * Saves url as saveDir/fileName, replacing an older file of that name. Progress is reported in
     * whole percent as it changes (100 last); an HTTP error or an I/O failure ends in
     * onDownloadFailed.
     */
    public void download(final String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
        Request request;
        try {
            // A malformed url makes the builder throw; that is reported to the listener at once,
            // on the calling thread.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onDownloadFailed(e);
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body is reported as an IOException naming the code
                // and the url, and no file is touched.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    listener.onDownloadFailed(new IOException("HTTP " + response.code() + " for " + url));
                    return;
                }
                File dir = new File(saveDir);
                // Missing parent folders are created; if that fails, opening the file below throws
                // and ends in onDownloadFailed.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, fileName);
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = body.byteStream();
                    fos = new FileOutputStream(file);
                    // contentLength is -1 when the server sends no length; then no intermediate
                    // progress is reported, only 100 at the end.
                    long total = body.contentLength();
                    long sum = 0;
                    int lastProgress = -1;
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // The product is computed as a long, so large files do not overflow;
                            // for example, 8192 of 20000 bytes gives 819200 / 20000 = 40. Values
                            // below 100 are reported once each, leaving 100 for after the file is
                            // closed.
                            int progress = (int) (sum * 100 / total);
                            if (progress != lastProgress && progress < 100) {
                                lastProgress = progress;
                                listener.onDownloading(progress);
                            }
                        }
                    }
                    fos.flush();
                    // Closing before reporting success means the file is complete on disk when the
                    // listener gets it; nulling fos keeps finally from closing it twice.
                    fos.close();
                    fos = null;
                    listener.onDownloading(100);
                    listener.onDownloadSuccess(file);
                } catch (IOException e) {
                    listener.onDownloadFailed(e);
                } finally {
                    try {
                        if (is != null) is.close();
                        if (fos != null) fos.close();
                    } catch (IOException ignored) {
                    }
                    // Releases the connection on both the success path and the failure path.
                    response.close();
                }
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        /**
         * @param progress percent done, 0 to 100
         */
        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}

/*
 * Replacement for xUtils' HttpUtils (com.lidroid.xutils), which no registry serves: downloads a URL to a file over
 * HttpURLConnection on a background thread and reports start, progress and outcome to a RequestCallBack on the main
 * thread. With autoResume an existing partial file is continued with a Range request; a server answering 416 (the
 * file is already whole) is reported as a failure whose message says the file may have downloaded completely.
 * With autoRename the file takes the name the server gives in Content-Disposition.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtils {

    public static final String MSG_COMPLETE = "maybe the file has downloaded completely";

    private static final int TIMEOUT_MILLIS = 15 * 1000;
    private static final long PROGRESS_INTERVAL_MILLIS = 300;
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"?([^\";]+)\"?");
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpUtils() {
    }

    /**
     * Returns nothing, unlike xUtils, whose download hands back an HttpHandler that can cancel the
     * transfer. Here a started download runs until it finishes or fails.
     */
    public void download(final String url, final String target, final boolean autoResume, final boolean autoRename,
                         final RequestCallBack<File> callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final ResponseInfo<File> info = fetch(url, new File(target), autoResume, autoRename, callBack);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (final HttpException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        });
    }

    private ResponseInfo<File> fetch(String url, File file, boolean autoResume, boolean autoRename,
                                     final RequestCallBack<File> callBack) throws HttpException {
        HttpURLConnection connection = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            long existing = autoResume && file.exists() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = connection.getResponseCode();
            if (code == 416) {
                throw new HttpException(code, MSG_COMPLETE);
            }
            if (code >= 300) {
                throw new HttpException(code, "HTTP " + code + " " + connection.getResponseMessage());
            }
            boolean append = existing > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            long length = connection.getContentLengthLong();
            final long total = length < 0 ? -1 : append ? existing + length : length;
            long current = append ? existing : 0;
            long lastReport = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MILLIS) {
                        lastReport = now;
                        final long loaded = current;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onLoading(total, loaded, false);
                            }
                        });
                    }
                }
            }
            if (autoRename) {
                file = renamed(file, connection.getHeaderField("Content-Disposition"));
            }
            return new ResponseInfo<>(file, code);
        } catch (IOException e) {
            throw new HttpException(0, e.getMessage() == null ? e.toString() : e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static File renamed(File file, String disposition) {
        if (disposition == null) {
            return file;
        }
        Matcher matcher = FILE_NAME.matcher(disposition);
        if (!matcher.find()) {
            return file;
        }
        File named = new File(file.getParentFile(), new File(matcher.group(1)).getName());
        return file.renameTo(named) ? named : file;
    }
}

/*
 * Sends one multipart/form-data POST per upload call through a shared instance that keeps no
 * state. The body is written by hand: a text part with the user id, then a file part streamed from
 * disk in 8 KB chunks, then the closing delimiter. The status code is read only after the output
 * stream is closed, and IOExceptions reach the caller.
 */
package vstc.CSAIR.utilss;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * Uploads a file (the app's log) to a server as a multipart form: the user's id as field "userid"
 * and the file as field "file".
 */
public class UploadUtil2 {

    private static final int TIMEOUT = 30 * 1000;
    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";

    private static UploadUtil2 instance;

    public static synchronized UploadUtil2 getInstance() {
        if (instance == null) {
            instance = new UploadUtil2();
        }
        return instance;
    }

    /**
     * Posts the file and returns the server's HTTP status code.
     */
    public int upload(String url, File file, String userid) throws IOException {
        // A fresh random boundary for each request, so the file's bytes are unlikely to contain
        // it.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setReadTimeout(TIMEOUT);
        conn.setConnectTimeout(TIMEOUT);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        try {
            out.writeBytes(PREFIX + boundary + LINE_END);
            out.writeBytes("Content-Disposition: form-data; name=\"userid\"" + LINE_END + LINE_END);
            // The id is written as UTF-8 bytes, because writeBytes keeps only the low byte of each
            // char and so is used only for the fixed ASCII lines; a null id becomes an empty
            // field.
            out.write((userid == null ? "" : userid).getBytes("UTF-8"));
            out.writeBytes(LINE_END);
            out.writeBytes(PREFIX + boundary + LINE_END);
            out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\""
                    + LINE_END).getBytes("UTF-8"));
            out.writeBytes("Content-Type: application/octet-stream" + LINE_END + LINE_END);
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            // A line break ends the file's bytes, then "--" + boundary + "--" closes the form.
            out.writeBytes(LINE_END + PREFIX + boundary + PREFIX + LINE_END);
            out.flush();
        } finally {
            out.close();
        }
        // Reading the status code completes the exchange; the response body is never read.
        int code = conn.getResponseCode();
        conn.disconnect();
        return code;
    }
}

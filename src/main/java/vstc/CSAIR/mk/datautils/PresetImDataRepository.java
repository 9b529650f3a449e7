/*
 * Stores each preset picture as a JPEG named after the uid and slot in a shared folder, and
 * records its path in per-uid preferences only after the file is written, so a recorded path
 * points at a complete picture. Reads check that each file still exists, so a deleted file counts
 * as an empty slot. Server work has two routes. Fetching runs only when at least one slot is
 * empty; the downloads then run on the common pool and the callback is told afterwards. Uploading
 * first asks the server for a target address, then PUTs the file there. Every server call needs a
 * login, sends the authkey and did, and sends a 401 answer through checkForcedLogout.
 */
package vstc.CSAIR.mk.datautils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.common.data.LoginData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;
import vstc.CSAIR.utils.LogTools;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.VscamApi;

/**
 * Pictures of a camera's preset positions (slots 1 to 5). Each picture is a JPEG file; its path is
 * kept in the preferences "&lt;uid&gt;_preset" under "&lt;uid&gt;_&lt;slot&gt;", where the settings screen also
 * reads it. The pictures are also kept on the server for the account, so another phone can fetch
 * them (initPresetImList), and the callback hears when fetched pictures are in place.
 */
public class PresetImDataRepository {
    private static final String TAG = "preset";
    /** Number of preset slots. */
    public static final int PRESET_COUNT = 5;

    /**
     * Single shared instance; only the context given on the first getInstace call is used.
     */
    private static PresetImDataRepository instance;

    private final Context mContext;
    /**
     * Read from network callbacks and pool threads; while it is null, fetch completions and 401
     * answers are only logged.
     */
    private PresetImDataRepositoryCallBack mCallBack;

    public interface PresetImDataRepositoryCallBack {
        /** Pictures fetched from the server have been stored. Called off the main thread. */
        void downLoadCompelete();

        /**
         * The server refused a request because the account was logged in on another client
         * (status 401): that client's name and its login time.
         */
        void remoteRequsetFail(String clientName, String lastTime);
    }

    private PresetImDataRepository(Context context) {
        // The application context keeps this long-lived singleton from holding on to an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized, so two threads making the first call still share one instance.
     */
    public static synchronized PresetImDataRepository getInstace(Context context) {
        if (instance == null) {
            instance = new PresetImDataRepository(context);
        }
        return instance;
    }

    public void setmCallBack(PresetImDataRepositoryCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * The picture paths of uid's slots 1 to 5 (element 0 is slot 1), null for an empty slot or a
     * path whose file is gone.
     */
    public ArrayList<String> getPresetImList(String uid) {
        ArrayList<String> list = new ArrayList<>(PRESET_COUNT);
        SharedPreferences sp = prefs(uid);
        for (int i = 1; i <= PRESET_COUNT; i++) {
            // Example: uid "ABC", slot 3 is read from preferences "ABC_preset" under key "ABC_3".
            String path = sp.getString(uid + "_" + i, null);
            // A path whose file was removed counts as empty, so initPresetImList will fetch that
            // slot again.
            list.add(path != null && new File(path).exists() ? path : null);
        }
        return list;
    }

    /**
     * Fetches from the server the pictures of uid's slots that have none on this phone.
     */
    public void initPresetImList(final String uid) {
        if (TextUtils.isEmpty(uid) || !loggedIn()) {
            return;
        }
        final ArrayList<String> local = getPresetImList(uid);
        // The list always holds PRESET_COUNT entries, so the request is skipped only when all five
        // slots already have files.
        if (!local.contains(null)) {
            return;
        }
        JSONObject params = baseParams(uid);
        VscamApi.L().runPost(HttpConstants.RQ_GET_PRESET_URL, params.toString(), new ApiCallBack() {
            @Override
            public void onFailure(String msg) {
                LogTools.debug(TAG, "get presets failed uid=" + uid + ", msg=" + msg);
            }

            @Override
            public void onResponse(int status, final String response) {
                if (status != 200) {
                    LogTools.debug(TAG, "get presets uid=" + uid + ", status=" + status);
                    // Every non-200 answer is logged; only a 401 reaches the callback.
                    checkForcedLogout(status, response);
                    return;
                }
                // Downloads block on HTTP and file I/O, so they run on the pool and not on the
                // callback's thread.
                ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Which slots are filled is decided by the snapshot taken before the
                        // request, not by the preferences at download time.
                        downloadMissing(uid, local, response);
                    }
                });
            }
        });
    }

    /** response: {"list":[{"position":1,"url":"…"},…]} */
    private void downloadMissing(String uid, ArrayList<String> local, String response) {
        boolean any = false;
        try {
            JSONArray list = new JSONObject(response).optJSONArray("list");
            // A missing "list" gives null, and the loop then does nothing.
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                int position = item.optInt("position");
                String url = item.optString("url");
                // A missing "position" gives 0 and is skipped. A slot outside 1..5, an empty url,
                // or a slot already filled in the snapshot is also skipped.
                if (position < 1 || position > PRESET_COUNT || TextUtils.isEmpty(url)
                        || local.get(position - 1) != null) {
                    continue;
                }
                File file = presetFile(uid, position);
                if (download(url, file)) {
                    // The path is recorded only when the download succeeded, so a failed download
                    // leaves the slot empty.
                    prefs(uid).edit().putString(uid + "_" + position, file.getAbsolutePath()).apply();
                    any = true;
                }
            }
        } catch (JSONException e) {
            // A malformed entry stops the loop, but pictures stored before it stay recorded and
            // still trigger the callback.
            LogTools.debug(TAG, "bad preset list uid=" + uid + ": " + e);
        }
        // The callback fires only if at least one picture was stored, and it runs on the pool
        // thread.
        if (any && mCallBack != null) {
            mCallBack.downLoadCompelete();
        }
    }

    /**
     * Stores the picture of uid's slot index on this phone and returns its path (null if it could
     * not be written).
     */
    public String saveLocalPresetIm(String uid, int index, Bitmap bitmap) {
        // Slots outside 1..5 and a null bitmap are refused before any file is touched.
        if (bitmap == null || index < 1 || index > PRESET_COUNT) {
            return null;
        }
        File file = presetFile(uid, index);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG quality is 90. If compression fails, null is returned and the preferences are
            // left as they were.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
            out.flush();
        } catch (IOException e) {
            LogTools.debug(TAG, "save preset failed uid=" + uid + ", index=" + index + ": " + e);
            return null;
        } finally {
            // Runs on every exit, including the early returns above.
            closeQuietly(out);
        }
        String path = file.getAbsolutePath();
        // Each slot reuses one file name, so a new picture replaces the old one, and the key is
        // rewritten to the same path.
        prefs(uid).edit().putString(uid + "_" + index, path).apply();
        return path;
    }

    /**
     * Uploads the picture at path as uid's slot index: the server answers {"url":"…"}, an address
     * the picture is then PUT to.
     */
    public void saveRemotePresetIm(final String uid, final int index, final String path) {
        // Without a path or a login nothing is sent, so the picture stays only on this phone.
        if (path == null || !loggedIn()) {
            return;
        }
        JSONObject params = baseParams(uid);
        try {
            params.put("position", index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Two steps: this POST returns the address to upload to, then upload sends the file there
        // on the pool.
        VscamApi.L().runPost(HttpConstants.RQ_UPLOAD_PRESET_URL, params.toString(), new ApiCallBack() {
            @Override
            public void onFailure(String msg) {
                LogTools.debug(TAG, "upload token failed uid=" + uid + ", msg=" + msg);
            }

            @Override
            public void onResponse(int status, String response) {
                if (status != 200) {
                    LogTools.debug(TAG, "upload token uid=" + uid + ", status=" + status);
                    checkForcedLogout(status, response);
                    return;
                }
                final String url;
                try {
                    url = new JSONObject(response).optString("url");
                } catch (JSONException e) {
                    LogTools.debug(TAG, "bad upload answer uid=" + uid + ": " + e);
                    return;
                }
                // An answer without "url" ends the upload silently.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        upload(url, new File(path));
                    }
                });
            }
        });
    }

    /** Removes the picture of uid's slot index, here and on the server. */
    public void deletePresetIm(final String uid, int index) {
        SharedPreferences sp = prefs(uid);
        String path = sp.getString(uid + "_" + index, null);
        // The local file and key are removed before the login check, so logged-out deletes still
        // clear this phone.
        if (path != null) {
            new File(path).delete();
        }
        sp.edit().remove(uid + "_" + index).apply();
        if (!loggedIn()) {
            return;
        }
        JSONObject params = baseParams(uid);
        try {
            params.put("position", index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VscamApi.L().runPost(HttpConstants.RQ_DELETE_PRESET_URL, params.toString(), new ApiCallBack() {
            @Override
            public void onFailure(String msg) {
                LogTools.debug(TAG, "delete preset failed uid=" + uid + ", msg=" + msg);
            }

            @Override
            public void onResponse(int status, String response) {
                // The delete answer is only logged whatever its status; only a 401 has an effect.
                LogTools.debug(TAG, "delete preset uid=" + uid + ", status=" + status);
                checkForcedLogout(status, response);
            }
        });
    }

    /** A 401 answer {"client_name":…,"last_time":…} means the account was logged in elsewhere. */
    private void checkForcedLogout(int status, String response) {
        // Any status but 401, or a missing callback, is ignored here.
        if (status != 401 || mCallBack == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(response);
            // optString yields an empty string for a missing field, so the callback always
            // receives non-null text.
            mCallBack.remoteRequsetFail(object.optString("client_name"), object.optString("last_time"));
        } catch (JSONException e) {
            LogTools.debug(TAG, "bad 401 answer: " + e);
        }
    }

    private SharedPreferences prefs(String uid) {
        return mContext.getSharedPreferences(uid + "_preset", Context.MODE_PRIVATE);
    }

    private static File presetFile(String uid, int index) {
        // Folder "eye4/preset" under the external storage root is created on demand. Example: uid
        // "ABC", slot 2 gives "ABC_2.jpg".
        File dir = new File(Environment.getExternalStorageDirectory(), "eye4/preset");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, uid + "_" + index + ".jpg");
    }

    private static boolean loggedIn() {
        String authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        // Logged in means the shared authkey is non-empty and not "-1".
        return !TextUtils.isEmpty(authkey) && !"-1".equals(authkey);
    }

    private static JSONObject baseParams(String uid) {
        JSONObject params = new JSONObject();
        try {
            // Every server request carries the current authkey and the camera uid as "did".
            params.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            params.put("did", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    private static boolean download(String url, File file) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and each read wait at most 10 seconds.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // A non-200 answer returns false before the file is opened, so an existing file is
            // left untouched.
            if (conn.getResponseCode() != 200) {
                return false;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the copy.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            LogTools.debug(TAG, "download preset failed: " + e);
            // A failed copy deletes the partial file, so no truncated picture is left in the
            // folder.
            file.delete();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void upload(String url, File file) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("PUT");
            conn.setRequestProperty("Content-Type", "image/jpeg");
            // The body length is the file size, so the request is streamed with a Content-Length
            // instead of being buffered in memory.
            conn.setFixedLengthStreamingMode(file.length());
            in = new FileInputStream(file);
            out = conn.getOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.flush();
            // Reading the response code completes the request; the status is only logged and a
            // failed upload is not retried.
            LogTools.debug(TAG, "upload preset status=" + conn.getResponseCode());
        } catch (IOException e) {
            LogTools.debug(TAG, "upload preset failed: " + e);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Close errors are printed and never thrown, so cleanup in finally cannot hide the result.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

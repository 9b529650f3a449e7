package vstc.CSAIR.mk.ai.Utils;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import vstc.CSAIR.mk.ai.core.AiConfig;
import vstc.CSAIR.utils.LogTools;

/**
 * Helpers for the face recognition data of a camera: reading its CGI-style answers and the sample
 * pictures kept on the phone. A sample picture is stored in AiConfig.AI_DISCERN_IMAGES_PATH as
 * "&lt;uid&gt;_&lt;nameid&gt;_&lt;sampleid&gt;.jpg".
 */
public class AiUtils {
    private static final String TAG = "ai_camera_config";
    private static final String SUFFIX = ".jpg";

    /**
     * The value of key in a camera answer made of "key=value;" entries (an entry may start with
     * "var ", values may be quoted, and a value in braces or brackets may hold ';'). Returns null
     * when the key is missing.
     */
    public static String spitData(String data, String key) {
        if (data == null || key == null) {
            return null;
        }
        int pos = 0;
        int len = data.length();
        while (pos < len) {
            int end = entryEnd(data, pos);
            String entry = data.substring(pos, end).trim();
            if (entry.startsWith("var ")) {
                entry = entry.substring(4).trim();
            }
            int eq = entry.indexOf('=');
            if (eq > 0 && entry.substring(0, eq).trim().equals(key)) {
                String value = entry.substring(eq + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
            pos = end + 1;
        }
        return null;
    }

    /** Index of the ';' or line break ending the entry that starts at from (or the text's end). */
    private static int entryEnd(String data, int from) {
        int depth = 0;
        for (int i = from; i < data.length(); i++) {
            char c = data.charAt(i);
            if (c == '{' || c == '[') {
                depth++;
            } else if ((c == '}' || c == ']') && depth > 0) {
                depth--;
            } else if (depth == 0 && (c == ';' || c == '\n' || c == '\r')) {
                return i;
            }
        }
        return data.length();
    }

    private static File imagesDir() {
        return new File(AiConfig.AI_DISCERN_IMAGES_PATH.replace("file://", ""));
    }

    private static String sampleName(String uid, String nameid, String sampleId) {
        return uid + "_" + nameid + "_" + sampleId + SUFFIX;
    }

    /** Whether the sample picture of uid / nameid / sampleId is on the phone. */
    public static boolean checkPhotoFile(String uid, String nameid, String sampleId) {
        if (uid == null || nameid == null || sampleId == null) {
            return false;
        }
        return new File(imagesDir(), sampleName(uid, nameid, sampleId)).exists();
    }

    /**
     * Stores a sample picture received from the camera and returns its path, or null when the
     * picture is missing or cannot be written.
     */
    public static String saveAiNameIdSampleIdToSDcard(String uid, String nameid, String sampleId, Bitmap bitmap) {
        if (bitmap == null || uid == null || nameid == null || sampleId == null) {
            return null;
        }
        File dir = imagesDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, sampleName(uid, nameid, sampleId));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return null;
            }
            out.flush();
            return file.getPath();
        } catch (IOException e) {
            LogTools.debug(TAG, "save sample failed: " + e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** The uid part of a sample file name; throws if the name is not one. */
    public static String convertFilenameUid(String filename) {
        return splitName(filename)[0];
    }

    /** The nameid part of a sample file name; throws if the name is not one. */
    public static String convertFilenameNameId(String filename) {
        return splitName(filename)[1];
    }

    /** The sample id part of a sample file name; throws if the name is not one. */
    public static String convertFilenameSampleId(String filename) {
        return splitName(filename)[2];
    }

    /** uid (no '_'), nameid (may hold '_') and sample id of "uid_nameid_sampleid.jpg". */
    private static String[] splitName(String filename) {
        if (filename == null || !filename.endsWith(SUFFIX)) {
            throw new IllegalArgumentException("not a sample file: " + filename);
        }
        String base = filename.substring(0, filename.length() - SUFFIX.length());
        int first = base.indexOf('_');
        int last = base.lastIndexOf('_');
        if (first <= 0 || last <= first + 1 || last == base.length() - 1) {
            throw new IllegalArgumentException("not a sample file: " + filename);
        }
        return new String[]{base.substring(0, first), base.substring(first + 1, last), base.substring(last + 1)};
    }

    /**
     * The token the camera holds, from its answer to the get-token command (quotes already
     * stripped), as JSON text: {"access_token":"…"} or {} when it has none. The camera keeps the
     * JSON the app gave it, so its answer reads "accesstoken={access_token:…}".
     */
    public static String dealDeviceToken(String data) {
        String value = spitData(data, "accesstoken");
        if (value == null) {
            value = spitData(data, "access_token");
        }
        JSONObject json = new JSONObject();
        try {
            if (value != null) {
                value = value.trim();
                if (value.startsWith("{") && value.endsWith("}")) {
                    for (String pair : value.substring(1, value.length() - 1).split(",")) {
                        int colon = pair.indexOf(':');
                        if (colon > 0) {
                            json.put(pair.substring(0, colon).trim(), pair.substring(colon + 1).trim());
                        }
                    }
                } else if (!value.isEmpty() && !"-1".equals(value)) {
                    json.put("access_token", value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** "0" when the camera's whitelist alarm is on, "1" when off (null if not in the answer). */
    public static String dealWhiteSwitchStatus(String data) {
        return spitData(data, "whitelist_disable");
    }

    /** "0" when the camera's stranger alarm is on, "1" when off (null if not in the answer). */
    public static String dealStrangeSwitchStatus(String data) {
        return spitData(data, "stranger_disable");
    }
}

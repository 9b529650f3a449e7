package vstc.CSAIR.mk.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.common.content.ContentCommon;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigInteger;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import vstc.CSAIR.bean.SearchWifi;
import vstc.CSAIR.utils.Eye4StringUtils;
import vstc.CSAIR.utils.LogTools;

/**
 * Helpers for the play screens and the Wi-Fi list: picture files, phone capabilities and the
 * ordering of network names.
 */
public class Tools {
    private static final String TAG = "Tools";

    /** Phones with at least this much memory (GB) can play high definition. */
    public static final double HD_MEMORY_GB = 2.8;

    private static double totalMemoryGb = -1;

    /**
     * The current time as used in file names, e.g. "20240501_130705".
     */
    public static String getStrDate() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    /**
     * Saves a snapshot of the camera uid as a JPEG in the phone's camera folder (DCIM), next to
     * the local recordings, and announces it to the gallery.
     */
    public static void savePicToSDcard(Context context, String uid, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), Eye4StringUtils.getString("DCIM/Eye4"));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, uid + "_" + getStrDate() + ".jpg");
        if (writeJpeg(bitmap, file) && context != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }

    /**
     * Saves the first picture of a live stream as the camera's cover, the file that the device
     * list and settings show for uid (ContentCommon.BASE_SDCARD_IMAGESIPM + uid).
     */
    public static void saveFirstVideoPicToSDcard(String uid, Bitmap bitmap) {
        if (bitmap == null || uid == null) {
            return;
        }
        File file = new File(ContentCommon.BASE_SDCARD_IMAGESIPM + uid);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        writeJpeg(bitmap, file);
    }

    private static boolean writeJpeg(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            LogTools.debug(TAG, "save picture failed: " + e);
            return false;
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

    /**
     * The phone's total memory in GB, read once from /proc/meminfo (0 if it cannot be read).
     */
    public static double getPhoneTotalMemory() {
        if (totalMemoryGb >= 0) {
            return totalMemoryGb;
        }
        double gb = 0;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"), 1024);
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // "MemTotal:        3844580 kB"
                    String kb = line.substring("MemTotal:".length()).replace("kB", "").trim();
                    gb = Long.parseLong(kb) / 1024.0 / 1024.0;
                    break;
                }
            }
        } catch (IOException | NumberFormatException e) {
            LogTools.debug(TAG, "read meminfo failed: " + e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        totalMemoryGb = gb;
        return gb;
    }

    /**
     * The Android API level, which the playback decoder is told.
     */
    public static int getPhoneSDKIntForPlayBack() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 1 (play back in high definition) when the phone has enough memory for it, else 0.
     */
    public static int getPhoneMemoryForPlayBack() {
        return getPhoneTotalMemory() >= HD_MEMORY_GB ? 1 : 0;
    }

    /**
     * Whether the name starts with something other than a letter, a digit or a Chinese character.
     */
    public static boolean specialSymbols(String ssid) {
        if (ssid == null || ssid.isEmpty()) {
            return false;
        }
        char c = ssid.charAt(0);
        return !isAsciiLetter(c) && !(c >= '0' && c <= '9') && !isChinese(c);
    }

    public static boolean isStartWithNumber(String ssid) {
        return ssid != null && !ssid.isEmpty() && ssid.charAt(0) >= '0' && ssid.charAt(0) <= '9';
    }

    public static boolean isChineseStart(String ssid) {
        return ssid != null && !ssid.isEmpty() && isChinese(ssid.charAt(0));
    }

    public static boolean isUppercase(String ssid) {
        return ssid != null && !ssid.isEmpty() && ssid.charAt(0) >= 'A' && ssid.charAt(0) <= 'Z';
    }

    public static boolean islowercase(String ssid) {
        return ssid != null && !ssid.isEmpty() && ssid.charAt(0) >= 'a' && ssid.charAt(0) <= 'z';
    }

    private static boolean isAsciiLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    private static boolean isChinese(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }

    /**
     * Sorts networks whose names start with digits by the number they start with, then by name.
     */
    public static void sortListByNum(List<SearchWifi> list) {
        Collections.sort(list, new Comparator<SearchWifi>() {
            @Override
            public int compare(SearchWifi lhs, SearchWifi rhs) {
                int ret = leadingNumber(lhs.getSsid()).compareTo(leadingNumber(rhs.getSsid()));
                return ret != 0 ? ret : String.valueOf(lhs.getSsid()).compareTo(String.valueOf(rhs.getSsid()));
            }
        });
    }

    private static BigInteger leadingNumber(String s) {
        int end = 0;
        while (s != null && end < s.length() && s.charAt(end) >= '0' && s.charAt(end) <= '9') {
            end++;
        }
        return end == 0 ? BigInteger.ZERO : new BigInteger(s.substring(0, end));
    }

    /**
     * Sorts networks alphabetically by name, ignoring case; Chinese names sort by their pinyin.
     */
    public static void sortListByInitialWordPinyin(List<SearchWifi> list) {
        final Collator collator = Collator.getInstance(Locale.CHINA);
        collator.setStrength(Collator.SECONDARY);
        Collections.sort(list, new Comparator<SearchWifi>() {
            @Override
            public int compare(SearchWifi lhs, SearchWifi rhs) {
                return collator.compare(String.valueOf(lhs.getSsid()), String.valueOf(rhs.getSsid()));
            }
        });
    }
}

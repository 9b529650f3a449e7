package vstc.CSAIR.utils;

import android.content.Context;

import com.common.util.CheckUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import vstc.CSAIR.bean.ai.AiVoiceBean;
import vstc.CSAIR.itf.PlanCallback;

/**
 * Checks and conversions of the texts the app handles: camera UIDs (e.g. VSTG000098AAAAA or
 * OBJ-000165-PBKMW), smart device UIDs ("mac#type#ver"), scanned share codes, account input and
 * camera CGI replies.
 */
public class StringUtils {

    /** Prefix letters, six or seven digits and five check letters, with or without dashes. */
    private static final Pattern UID = Pattern.compile("^[A-Za-z]{3,8}-?\\d{6,7}-?[A-Za-z]{5}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern TEL = Pattern.compile("^1[3|4|5|7|8][0-9]{9}$");
    private static final Pattern ACCOUNT_CHARS = Pattern.compile("^[A-Za-z0-9_-]+$");
    /** Printable ASCII without spaces. */
    private static final Pattern PWD_CHARS = Pattern.compile("^[\\x21-\\x7E]+$");

    /** Door-bell share code: "dralenex-userid-uid-type-name" (older codes have no type). */
    private static final String QR_SHARE = "dralenex-";
    /** Bluetooth device share code: "blue-userid-mac-type-name-password". */
    private static final String QR_BLE = "blue-";
    /** Dual-authentication share code: "doubleCheck&" followed by JSON with id, type and code. */
    private static final String QR_DUAL = "doubleCheck&";

    private static final int ACCOUNT_MIN = 4;
    private static final int ACCOUNT_MAX = 64;
    private static final int PWD_MIN = 6;
    private static final int PWD_MAX = 20;
    private static final int WEAK_PWD_MIN = 8;

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Whether text is a camera UID, with or without dashes. */
    public static boolean uidFormat(String uid) {
        return uid != null && UID.matcher(uid.trim()).matches();
    }

    /** Whether text is a camera UID written with dashes (convertCameraUid removes them). */
    public static boolean uidFormat2(String uid) {
        return uidFormat(uid) && uid.contains("-");
    }

    /** A camera UID as the app stores it: no dashes or spaces, upper case. */
    public static String convertCameraUid(String uid) {
        return uid.trim().replace("-", "").toUpperCase();
    }

    public static String getUID(String uid) {
        return convertCameraUid(uid);
    }

    /** The MAC part of a smart device UID "mac#type#ver" (the whole UID when it has no '#'). */
    public static String convertUidMacString(String uid) {
        int index = uid.indexOf('#');
        return index < 0 ? uid : uid.substring(0, index);
    }

    public static long convertUidMac(String uid) {
        return Long.parseLong(convertUidMacString(uid));
    }

    /** The type part of a smart device UID "mac#type#ver". */
    public static int convertUidType(String uid) {
        return Integer.parseInt(uid.split("#")[1]);
    }

    /** The version part of a smart device UID "mac#type#ver". */
    public static int convertUidVer(String uid) {
        return Integer.parseInt(uid.split("#")[2]);
    }

    /** A camera hotspot's SSID from a dashed UID: "VSTC-123456-ABCDE" gives "IPC-123456". */
    public static String convertSSID(String info) {
        return "IPC-" + info.split("-")[1];
    }

    /** A camera hotspot's default password: "888888" and the UID digits, e.g. "888888123456". */
    public static String convertSSIDPwd(String info) {
        return "888888" + info.split("-")[1];
    }

    /** Whether a hotspot password has a length Wi-Fi accepts (8 to 63). */
    public static boolean isIPCFormat(String pwd) {
        return pwd != null && pwd.length() >= 8 && pwd.length() <= 63;
    }

    public static boolean convertQrCode(String qr) {
        return qr != null && qr.startsWith(QR_SHARE) && qr.split("-", -1).length >= 4;
    }

    public static boolean convertQrCodeBle(String qr) {
        return qr != null && qr.startsWith(QR_BLE) && qr.split("-", -1).length >= 6;
    }

    public static String convertQrToUserid(String qr) {
        return qr.split("-", -1)[1];
    }

    public static String convertQrToUid(String qr) {
        return qr.split("-", -1)[2];
    }

    /** The shared device's type (S1, D2, WM2, D2C ...), or "" in an older code without one. */
    public static String convertQrToShareType(String qr) {
        String[] parts = qr.split("-", -1);
        return parts.length >= 5 ? parts[3] : "";
    }

    /** The shared device's name; it may itself hold dashes. */
    public static String convertQrToNickname(String qr) {
        String[] parts = qr.split("-", -1);
        if (parts.length < 5) {
            return parts[3];
        }
        int end = qr.startsWith(QR_BLE) ? parts.length - 1 : parts.length;
        StringBuilder name = new StringBuilder(parts[4]);
        for (int i = 5; i < end; i++) {
            name.append('-').append(parts[i]);
        }
        return name.toString();
    }

    /** The device password carried at the end of a Bluetooth share code. */
    public static String convertQrToSecurity(String qr) {
        String[] parts = qr.split("-", -1);
        return parts[parts.length - 1];
    }

    public static boolean dualauthenticationShare(String qr) {
        return qr != null && qr.startsWith(QR_DUAL);
    }

    /** The JSON part of a dual-authentication share code. */
    public static String dualauthenticationQrCode(String qr) {
        return qr.substring(QR_DUAL.length());
    }

    /** The length of a scanned share text, as logged for codes the app does not know. */
    public static int convertCameraShare(String qr) {
        return qr == null ? 0 : qr.length();
    }

    public static boolean emailFormat(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isStringEmailCorrect(String str) {
        return emailFormat(str);
    }

    public static boolean telFormat(String tel) {
        return tel != null && TEL.matcher(tel).matches();
    }

    /** Whether an account name holds only letters, digits, '-' and '_'. */
    public static boolean isStringFormatCorrect(String str) {
        return str != null && ACCOUNT_CHARS.matcher(str).matches();
    }

    /** Whether an account name is not too short (4 or more characters). */
    public static boolean isMatchShortLength(String str) {
        return str != null && str.length() >= ACCOUNT_MIN;
    }

    /** Whether an account name is not too long (64 characters at most). */
    public static boolean isMatchLongLength(String str) {
        return str != null && str.length() <= ACCOUNT_MAX;
    }

    /** Whether a password is not too short (6 or more characters). */
    public static boolean isPwdShortLength(String pwd) {
        return pwd != null && pwd.length() >= PWD_MIN;
    }

    /** Whether a password is not too long (20 characters at most). */
    public static boolean isPwdLongLength(String pwd) {
        return pwd != null && pwd.length() <= PWD_MAX;
    }

    /** Whether a password holds only printable ASCII characters and no spaces. */
    public static boolean isPwdCorrect(String pwd) {
        return pwd != null && PWD_CHARS.matcher(pwd).matches();
    }

    public static boolean isSpecialChar(String str) {
        return CheckUtil.isSpecialChar(str);
    }

    /**
     * Whether a camera password is strong: at least 8 characters with both letters and digits.
     * Returns false for a weak one.
     */
    public static boolean checkWeakPwd(String pwd) {
        if (pwd == null || pwd.length() < WEAK_PWD_MIN) {
            return false;
        }
        boolean letter = false;
        boolean digit = false;
        for (int i = 0; i < pwd.length(); i++) {
            char c = pwd.charAt(i);
            if (Character.isDigit(c)) {
                digit = true;
            } else if (Character.isLetter(c)) {
                letter = true;
            }
        }
        return letter && digit;
    }

    public static boolean isInteger(String str) {
        return str != null && str.matches("^-?\\d+$");
    }

    /** Replaces \\uXXXX escapes in text with the characters they stand for. */
    public static String decodeUnicode(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(str.length());
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            if (c == '\\' && i + 5 < str.length() && str.charAt(i + 1) == 'u') {
                try {
                    out.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape: kept as it is
                }
            }
            out.append(c);
            i++;
        }
        return out.toString();
    }

    /** Whether an AI alarm has no voice set: no reply, the voice switched off or no file. */
    public static boolean isVoiceEmpty(AiVoiceBean bean) {
        return bean == null || "0".equals(bean.getSwitchValue()) || isEmpty(bean.getFilename());
    }

    /** The leave-detection time (in minutes) as text, e.g. "1 h 30 min". */
    public static String getLeavingTime(Context context, int minutes) {
        int hour = minutes / 60;
        int minute = minutes % 60;
        if (hour == 0) {
            return context.getString(vstc.CSAIR.client.R.string.leaving_time_min, minute);
        }
        return context.getString(vstc.CSAIR.client.R.string.leaving_time_hour_min, hour, minute);
    }

    /**
     * Whether a camera's firmware (its system version "a.b.c.d") is one of the H.264 builds
     * (x.53.210 and x.53.235).
     */
    public static boolean getIsH264(Context context, String did, String systemver) {
        try {
            String[] parts = systemver.split("\\.");
            int middle = Integer.parseInt(parts[1]);
            int minor = Integer.parseInt(parts[2]);
            return middle == 53 && (minor == 210 || minor == 235);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads a camera's plan reply ("key=value;" pairs): the command, the result, the plan's
     * switch (key + "_enable") and its slots key + "1", key + "2" ... in order, and hands them to
     * callback. Slots 1 to 21 are always there: one the reply lacks, or not a number, is 0 (never set).
     */
    public static void cgiConvert(String key, String cgi, PlanCallback callback) {
        Map<String, String> values = new HashMap<>();
        for (String item : cgi.split(";")) {
            String entry = item.trim();
            if (entry.startsWith("var ")) {
                entry = entry.substring(4);
            }
            int eq = entry.indexOf('=');
            if (eq > 0) {
                values.put(entry.substring(0, eq).trim(), entry.substring(eq + 1).trim().replace("\"", ""));
            }
        }
        Map<Integer, Integer> plan = new TreeMap<>();
        for (int i = 1; i < 22 || values.containsKey(key + i); i++) {
            try {
                plan.put(i, Integer.parseInt(values.get(key + i)));
            } catch (NumberFormatException e) {
                plan.put(i, 0);
            }
        }
        String enable = values.containsKey(key + "_enable") ? values.get(key + "_enable") : "0";
        callback.callback(values.get("command"), values.get("result"), enable, plan);
    }
}

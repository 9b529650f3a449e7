/*
 * Answers device-capability questions from a firmware version string made of four dot-separated
 * numeric fields, and also reads that string from app preferences. getSystemVer returns the stored
 * version for a device id, or "0" when none is stored. Each predicate splits the string on literal
 * dots and requires exactly four fields. It then compares fixed numbers against some of the first
 * three fields, most often the second; the fourth field is never read. Any other field count,
 * including the default "0", gives false, or 0 from getIsFunction. Only supportLowV2 and
 * supportLowV3 catch the NumberFormatException that Integer.parseInt throws on a non-numeric
 * field. The one piece of shared state is qDevicesList, which isDefaultQ fills on first use.
 */
package vstc.CSAIR.utilss;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.utils.LogTools;

public class SystemVer {

    public static boolean supportSensorCgi(String did, String version){
        String[] str = version.split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            if (nType == 5 || nType == 6 || nType == 65 || nType == 57 || nType == 68 || nType == 66) {
                return true;
            } else {
                return false;
            }
        }else {
            return false;
        }
    }
    public static int getIsFunction(String did, String version){
        String[] str = version.split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            if (nType == 5 || nType == 65) {
                return 1;
            } else if (nType == 6 || nType == 57) {
                return 2;
            } else if (nType>=1&&nType<=9){
                return 3;
            }else {
                return 4;
            }
        }else {
            return 0;
        }
    }

    public static boolean getIsTCamera(String did, String version){
        String[] str = version.split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            if (nType<10){
                return true;
            }
        }
        return false;
    }


    public static boolean getOutDoorFunction(String did, String version){
        String[] str = version.split("[.]");
        if (str.length == 4){
            int nType = Integer.parseInt(str[2]);
            // Logs the parsed field before the test, so it is logged whether or not the check
            // passes.
            LogTools.e("nnn"+nType);
            if ((nType >=0 && nType <=40) || nType == 128){
                return true;
            }
        }

        return false;
    }

    public static boolean supportPreset(String did, String version){
        // The stored default "0" returns false here before any split; the four-field test would
        // reject it anyway, since it splits into one field.
        if (version.equals("0")){
            return false;
        }else {
            String[] str = version.split("[.]");
            if (str.length == 4) {
                int nType = Integer.parseInt(str[1]);
                if (nType == 51 || nType == 52 || nType == 54 || nType == 56 || nType == 59 || nType == 60 || nType == 61 ||nType == 67 || nType == 70 || nType == 74 || nType == 79 ) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }
    public static boolean isSupportWatcher(String did, String version){
        String[] str = version.split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            // Accepts every type that supportC46s accepts (84, 94, 96), plus 68, 66, 5 and 65.
            if (nType == 68 || nType == 66 || nType == 5 || nType == 65 ||nType == 84 || nType == 94 || nType == 96) {
                return true;
            }else {
                return false;
            }

        } else {
            return false;
        }
    }

    public static boolean isMP3Ver(String did, String version){
        String[] str = version.split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            // A single-type check on the second field; the third field is not looked at.
            if (nType == 58) {
                return true;
            }
        }
        return false;
    }
    public static boolean isBaByVer(String did, String version){
        String[] str = version.split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            if (nType == 59) {
                return true;
            }
        }
        return false;
    }
    public static boolean isDoorBellVer(String did, String version){
        String[] str = version.split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            if (nType == 61 ) {
                return true;
            }
        }
        return false;
    }


    public static boolean isC38SPVer(String did, String version){
        String[] str = version.split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            // Because of &&, the third field is parsed only when the type is 82, so a non-numeric
            // third field throws only for that type.
            if (nType == 82 && Integer.parseInt(str[2]) == 203) {
                return true;
            }
        }
        return false;
    }
    
    public static boolean isAlarmCamera(String did, String version){
        String[] str = version.split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            // Shares 5, 6, 57 and 65 with supportSensorCgi but adds 61 and leaves out 68 and 66.
            if (nType == 61 || nType==5 || nType==6 || nType==57 || nType==65) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSupportFocus(String did, String version){
        String[] str = version.split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            // isSupportEnlarge accepts both of these types too.
            if (nType == 63|| nType == 81) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSupportZoomMul(String did, String version){
        String[] str = version.split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            // Needs both 81 in the second field and 204 in the third; a plain type 81 passes
            // isSupportFocus but not this check.
            if (nType == 81 && Integer.parseInt(str[2]) == 204) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSupportEnlarge(String version){
        String[] str = version.split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            if ((nType == 3 && Integer.parseInt(str[2]) == 64) || nType == 63|| nType == 81){
                return true;
            }
        }
        return false;
    }
    public static boolean isSupportRzi(String did, String version){
        String[] str = version.split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            if (nType == 64||nType==70) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSupportRzi_zigbee(String did, String version){
        String[] str = version.split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            // The same two types also pass supportSensorCgi and isSupportWatcher.
            if (nType == 68|| nType == 66) {
                return true;
            }
        }
        return false;
    }

    //是否支持移动侦测等高级功能。
    public static boolean supportAlarm(String did, String version){
        String[] strings = version.split("[.]");
        if (strings.length == 4){
            int type = Integer.parseInt(strings[1]);
            if (type==5 || type == 6 || type == 65 || type==57 || type == 68 || type == 66){
                if (type == 57 && Integer.parseInt(strings[2]) == 205 ){
                    return false;
                }
            }else {
                return false;
            }
        }else {
            return false;
        }
        return true;
    }

    public static boolean supportTranscribe(String did, String version){
        String[] str = version.split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            // Only the second field decides the result; 63 is shared with isSupportFocus.
            if (nType == 51 || nType == 54 || nType == 63 || nType == 67) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    public static boolean supportSiren(String did, String version){
        String[] str = version.split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            if (nType == 65) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    public static boolean supportVR93(String did, String version){
        String[] str = version.split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            if (nType == 74) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean supportVR60(String did, String version){
        String[] str = version.replace("\"","").split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            if (nType == 74
                    || (nType==75 && Integer.parseInt(str[2]) == 203 && Integer.parseInt(str[0]) == 219)) {
                return true;
            }
        }
        return false;
    }

    public static boolean support54(String did, String version){
        String[] str = version.split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            // Accepts 80 as well as 54, so every version that passes supportPhoneAPHost also
            // passes this check.
            if (nType == 54 || nType == 80) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean supportC46s(String did, String version){
        String[] str = version.split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            if (nType == 84 || nType == 94||nType==96) {
                return true;
            }
        }
        // Any other type, a wrong field count or "0" yields false.
        return false;
    }

    public static boolean supportPowerInfo(String version){
        String[] str = version.split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            // Both fields are parsed before the test, so a non-numeric third field throws even
            // when the type could never match.
            int nType2 = Integer.parseInt(str[2]);
            if ((nType == 60 && nType2 == 30 )||(nType == 88 && nType2 == 203 )) {
                return true;
            }
        }
        return false;
    }

    public static boolean supportC90s(String version){
        String[] str = version.replace("\"","").split("[.]");
        if (str.length == 4) {
            int mC0 = Integer.parseInt(str[0]);
            int nType = Integer.parseInt(str[1]);
            int nType2 = Integer.parseInt(str[2]);
            if (mC0 == 48 && nType == 88 && nType2 == 203 ) {
                return true;
            }
        }
        return false;
    }

    public static boolean support265(String did, String version){
        String[] str = version.split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            // Only the 53/210 pair passes; support265Download accepts this pair and two more.
            if ((nType == 53 && Integer.parseInt(str[2]) == 210) ) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean support265Download(String did, String version){
        String[] str = version.split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            // Accepts 53 with 210 or 235, and 82 with 230. The third field is parsed again within
            // each clause, and only after that clause's type matches.
            if ((nType == 53 && Integer.parseInt(str[2]) == 210)
                    ||(nType == 82 && Integer.parseInt(str[2]) == 230)
                    ||(nType == 53 && Integer.parseInt(str[2]) == 235) ) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    public static boolean supportLightAndSiren(String version){
        String[] str = version.replace("\"","").split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            if ((nType == 75 && Integer.parseInt(str[2]) == 203)
                    || (nType == 98 && Integer.parseInt(str[2]) == 203)
                    || (nType == 97 && Integer.parseInt(str[2]) == 203)
                    || (nType == 86 && Integer.parseInt(str[2]) == 203)
                    || (nType == 57 && Integer.parseInt(str[2]) == 205)
                    ||(nType==75 && Integer.parseInt(str[2]) == 203 && Integer.parseInt(str[0]) == 219)
                    ||(nType==53 && Integer.parseInt(str[2]) == 10 && Integer.parseInt(str[0]) == 220)
                    ||(nType==52 && Integer.parseInt(str[2]) == 10 && Integer.parseInt(str[0]) == 20)
                    ||(nType==53 && Integer.parseInt(str[2]) == 10 && Integer.parseInt(str[0]) == 20)
                    || (nType==18 && Integer.parseInt(str[2]) == 210 && Integer.parseInt(str[0]) == 20)
                    || (nType==100 && Integer.parseInt(str[2]) == 230 && Integer.parseInt(str[0]) == 48)
            ) {
                return true;
            }
        }
        return false;
    }

    public static boolean isC13S(String version){
        String[] str = version.replace("\"","").split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            // Accepts type 86 with third field 203; the same pair also passes supportLightAndSiren
            // and supportAP.
            if ((nType == 86 && Integer.parseInt(str[2]) == 203) ) {
                return true;
            } else return false;
        }
        return false;
    }

    public static boolean isC52S(String version){
        String[] str = version.replace("\"","").split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            // Exactly the combination that supportAlarm rejects and supportLightAndSiren accepts.
            if ((nType == 57 && Integer.parseInt(str[2]) == 205) ) {
                return true;
            } else return false;
        }
        return false;
    }

    public static boolean supportApConfig(String version){
        String[] str = version.replace("\"","").split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            // Accepts three type/third-field pairs, each with 203 as the third field; the first
            // field is not read.
            if ((nType == 75 && Integer.parseInt(str[2]) == 203)
                    || (nType == 97 && Integer.parseInt(str[2]) == 203)
                    || (nType == 88 && Integer.parseInt(str[2]) == 203)
            ) {
                return true;
            }
        }
        return false;
    }

    public static boolean supportOEM(String version){
        String[] str = version.replace("\"","").split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            if ((nType==75 && Integer.parseInt(str[2]) == 203 && Integer.parseInt(str[0]) == 219)
                    ||(nType==53 && Integer.parseInt(str[2]) == 10 && Integer.parseInt(str[0]) == 220)
                    ||(nType==52 && Integer.parseInt(str[2]) == 10 && Integer.parseInt(str[0]) == 20)
                    ||(nType==53 && Integer.parseInt(str[2]) == 10 && Integer.parseInt(str[0]) == 20)
                    || (nType==18 && Integer.parseInt(str[2]) == 210 && Integer.parseInt(str[0]) == 20)
            ) {
                return true;
            }
        }
        return false;
    }

    public static boolean supportLightAndSirenO13AndO10(String version){
        String[] str = version.replace("\"","").split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            if ((nType==53 && Integer.parseInt(str[2]) == 10 && Integer.parseInt(str[0]) == 220)
                    ||(nType==52 && Integer.parseInt(str[2]) == 10 && Integer.parseInt(str[0]) == 20)
                    ||(nType==53 && Integer.parseInt(str[2]) == 10 && Integer.parseInt(str[0]) == 20)
                    || (nType==18 && Integer.parseInt(str[2]) == 210 && Integer.parseInt(str[0]) == 20)
            ) {
                return true;
            }
        }
        return false;
    }

    public static boolean supportLightAndSirenOther(String version){
        String[] str = version.replace("\"","").split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            // The 219.75.203 clause here already falls under the plain 75/203 clause above it, so
            // the first field only matters for the 48.100.230 clause.
            if ((nType == 75 && Integer.parseInt(str[2]) == 203)
                    || (nType == 98 && Integer.parseInt(str[2]) == 203)
                    || (nType == 97 && Integer.parseInt(str[2]) == 203)
                    || (nType == 86 && Integer.parseInt(str[2]) == 203)
                    || (nType == 57 && Integer.parseInt(str[2]) == 205)
                    ||(nType==75 && Integer.parseInt(str[2]) == 203 && Integer.parseInt(str[0]) == 219)
                    || (nType==100 && Integer.parseInt(str[2]) == 230 && Integer.parseInt(str[0]) == 48)
            ) {
                return true;
            }
        }
        return false;
    }

    public static boolean isC35S(String version){
        String[] str = version.replace("\"","").split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            // Types 98, 97 and 75 pass only with third field 236; with 203 they fall under
            // supportLightAndSiren instead.
            if ((nType == 98 && Integer.parseInt(str[2]) == 236)
                    ||(nType == 97 && Integer.parseInt(str[2]) ==  236)
                    ||(nType == 75 && Integer.parseInt(str[2]) ==  236)
            ) {
                return true;
            }
        }
        return false;
    }

    public static boolean isE27(String version){
        String[] str = version.replace("\"","").split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            // Needs type 66 with third field 72.
            if ((nType == 66 && Integer.parseInt(str[2]) ==  72) ) {
                return true;
            }
        }
        return false;
    }

    public static boolean supportPhoneAPHost(String version){
        String[] str = version.split("[.]");
        if (str.length == 4){
            int nType = Integer.parseInt(str[1]);
            // Uses the same test as isS1Deices.
            if (nType==80){
                return true;
            }
        }
        return false;
    }

    /**
     * This list is shared by all callers and is public, so other code can change it. It holds
     * third-field values as strings and is filled lazily by initQDevices.
     */
    public static List<String> qDevicesList = new ArrayList<>();
    public static boolean isDefaultQ(String version){
        String[] str = version.split("[.]");
        if (str.length == 4){
            // The list must be filled before the contains check; otherwise the first call would
            // see an empty list and match only the 78/203 case.
            initQDevices();
            if (qDevicesList.contains(str[2])){
                return true;
            }else if (str[2].equals("203")&& str[1].equals("78")){
                return true;
            }else {
                return false;
            }
        }
        return false;
    }

    public static void initQDevices(){
        // Filling only when the list is empty stops repeated calls from adding duplicates. If
        // anything adds entries first, none of these six defaults is added.
        if (qDevicesList.size()<=0){
            qDevicesList.add("64");
            qDevicesList.add("72");
            qDevicesList.add("75");
            qDevicesList.add("20");
            qDevicesList.add("100");
            qDevicesList.add("30");
        }
    }


    public static boolean isF24S(String version){
        String[] str = version.replace("\"","").split("[.]");
        if (str.length == 4) {
            if (Integer.parseInt(str[0]) == 48 && Integer.parseInt(str[1]) == 53 && Integer.parseInt(str[2]) == 10 ) {
                return true;
            }
        }
        return false;
    }

    public static String getSystemVer(Context context, String did){
        // Reads the private preferences file "system_firm", keyed by device id. An id with no
        // stored value gives "0", which every predicate here treats as a wrong field count.
        SharedPreferences sharedPreferences = context.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        String version = sharedPreferences.getString(did, "0");
        return version;
    }

    public static boolean isO10DoorBell(String version) {
        String[] str = version.split("[.]");
        if (str.length == 4){
            int strType = Integer.parseInt(str[1]);
            if ((strType == 61 && Integer.parseInt(str[2]) == 72) || (strType == 60 && Integer.parseInt(str[2]) == 75) || (strType == 0 && Integer.parseInt(str[2]) == 60)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public static boolean supportDefaultCloud(String version){
        String[] str = version.split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            // The third field is parsed before the test, so a non-numeric value throws here
            // whatever the type is.
            int nType2= Integer.parseInt(str[2]);

            // The final "nType == 61" clause accepts every type-61 version, which already includes
            // the 61/72 pair. Types 79 and 60 pass only with the third fields listed here, while
            // 80 passes on its own.
            if (nType == 5 || nType == 6 || nType == 65 || nType==57 || nType == 68 || nType == 66|| (nType == 79&&nType2==30)||nType==80 || (nType == 60&&nType2==30)|| (nType == 60&&nType2==220)|| (nType == 61&&nType2==72)|| (nType == 60&&nType2==75)|| (nType == 0&&nType2==60)||nType == 61 ) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    public static boolean supportC95(String version){
        String[] str = version.split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            int nType2= Integer.parseInt(str[2]);
            // Only 60 with 75 passes; isC95Ver also accepts 61 with 75.
            if (nType == 60&&nType2==75) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    public static boolean supportAP(String version){
        String[] str = version.replace("\"","").split("[.]");
        if (str.length == 4) {

            int nType = Integer.parseInt(str[1]);
            // Types 52 and 53 pass with several third fields: 52 with 20 or 26, and 53 with 20,
            // 21, 25 or 26. The remaining pairs mostly use 203. The third field is parsed in each
            // clause only after its type matches.
            if ((nType == 84&&Integer.parseInt(str[2]) == 75)||
                    (nType == 91&&Integer.parseInt(str[2]) == 203)||
                    (nType == 84&&Integer.parseInt(str[2]) == 203)||
                    (nType == 86&&Integer.parseInt(str[2]) == 203)||
                    (nType == 75&&Integer.parseInt(str[2]) == 203)||
                    (nType == 88&&Integer.parseInt(str[2]) == 203)||
                    (nType == 80&&Integer.parseInt(str[2]) == 220)||
                    (nType == 52&&Integer.parseInt(str[2]) == 20)||
                    (nType == 53&&Integer.parseInt(str[2]) == 20)||
                    (nType==53&&Integer.parseInt(str[2]) == 25)||
                    (nType==53&&Integer.parseInt(str[2]) == 21)||
                    (nType==52&&Integer.parseInt(str[2]) == 26)||
                    (nType==53&&Integer.parseInt(str[2]) == 26)) {
                return true;
            }else {
                return false;
            }

        } else {
            return false;
        }
    }

    public static boolean isC95Ver(String did, String version) {
        String[] str = version.split("[.]");
        if (str.length == 4) {
            int nType = Integer.parseInt(str[1]);
            if (((nType == 61&&Integer.parseInt(str[2]) == 75)||nType == 60&&Integer.parseInt(str[2]) == 75)) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }




    //10.1.230
    public static boolean is4G(String version) {
        String[] str = version.replace("\"","").split("[.]");
        if (str.length == 4) {
            int mC0 = Integer.parseInt(str[0]);
            int nType = Integer.parseInt(str[1]);
            int nType2 = Integer.parseInt(str[2]);
            if (mC0 == 10 && nType == 1 && nType2 == 230) {
                return true;
            }
            // A second accepted combination beyond 10.1.230: first field 48, type 3, third field
            // 230.
            if (mC0 == 48 && nType == 3 && nType2 == 230) {
                return true;
            }
        }
        return false;
    }

    //10.2.230
    public static boolean isVO2(String version) {
        String[] str = version.replace("\"","").split("[.]");
        if (str.length == 4) {
            int mC0 = Integer.parseInt(str[0]);
            int nType = Integer.parseInt(str[1]);
            int nType2 = Integer.parseInt(str[2]);
            if (mC0 == 10 && nType == 2 && nType2 == 230) {
                return true;
            }
        }
        return false;
    }

    //48.60.30
    public static boolean supportLowV2(String version) {
        // The whole body sits inside try, so a null version, a non-numeric field or any other
        // exception is logged and returns false instead of reaching the caller.
        try {
            String[] str = version.replace("\"","").split("[.]");
            if (str.length == 4) {
                int mC0 = Integer.parseInt(str[0]);
                int nType = Integer.parseInt(str[1]);
                int nType2 = Integer.parseInt(str[2]);
                if (mC0 == 48 && nType == 60 && nType2 == 30) {
                    return true;
                }
            }
            return false;
        }catch (Exception e){
            e.printStackTrace();
            LogTools.debug("set","e="+e);
            return false;
        }

    }

    //1.60.30
    public static boolean supportLowV3(String version) {
        try {
            String[] str = version.replace("\"","").split("[.]");
            if (str.length == 4) {
                int mC0 = Integer.parseInt(str[0]);
                int nType = Integer.parseInt(str[1]);
                int nType2 = Integer.parseInt(str[2]);
                // Same shape as supportLowV2; it differs only in needing 1 rather than 48 as the
                // first field.
                if (mC0 == 1 && nType == 60 && nType2 == 30) {
                    return true;
                }
            }
            return false;
        }catch (Exception e){
            e.printStackTrace();
            LogTools.debug("set","e="+e);
            return false;
        }

    }

    //是否支持低功耗
    public static boolean supportLowPower(String version){
         String[] str = version.split("[.]");
        if (str.length == 4){
            int nType = Integer.parseInt(str[1]);
            int nType2 = Integer.parseInt(str[2]);
            if ((nType==79&&nType2 == 30)||
                 nType==80||
                (nType==60&&nType2 == 30)||
                (nType==60&&nType2 == 220)||
                    (nType2 == 220)
            ){
                return true;
              } else {
                return false;
              }
        }else{
            return false;
        }
    }

    public static boolean supportOSDOnLowPower(String version){
        String[] str = version.split("[.]");
        if (str.length == 4){
            int nType = Integer.parseInt(str[1]);
            int nType2 = Integer.parseInt(str[2]);
            if ((nType==79&&nType2 == 30)||
                    nType==80||
                    (nType==60&&nType2 == 30)){
                return true;
            }else {
                return false;
            }

        }else{
            return false;
        }
    }

    public static boolean supportLowPowerDB(String version){
        String[] str = version.split("[.]");
        if (str.length == 4){
            int nType = Integer.parseInt(str[1]);
            int nType2 = Integer.parseInt(str[2]);
            if ((nType==79&&nType2 == 30)||
                    (nType==60&&nType2 == 30)||
                    (nType==60&&nType2 == 220)){
                return true;
            }else {
                return false;
            }
        }else{
            return false;
        }
    }

    public static boolean isS1Deices(String version){
         String[] str = version.split("[.]");
        if (str.length == 4){
            int nType = Integer.parseInt(str[1]);
            // Uses the same test as supportPhoneAPHost.
            if (nType==80){
                return true;
            }
        }
        return false;
    }


    public static boolean isBMW(String version) {
        String[] str = version.replace("\"","").split("[.]");
        if (str.length == 4) {
            int mC0 = Integer.parseInt(str[0]);
            int nType = Integer.parseInt(str[1]);
            int nType2 = Integer.parseInt(str[2]);
            // Accepts two exact triples: 10.104.220 or 48.101.220. Both also pass supportLowPower,
            // through their third field of 220.
            if(mC0 == 10 && nType==104&&nType2 == 220){
                return true;
            }else if (mC0 == 48 && nType==101&&nType2 == 220) {
                return true;
            }
        }
        return false;
    }
    public static boolean isBMG(String version) {
        String[] str = version.replace("\"","").split("[.]");
        if (str.length == 4) {
            int mC0 = Integer.parseInt(str[0]);
            int nType = Integer.parseInt(str[1]);
            int nType2 = Integer.parseInt(str[2]);
            // Only 10.103.220 passes; it also satisfies supportLowPower, because its third field
            // is 220.
            if (mC0 == 10 && nType == 103 && nType2 == 220) {
                return true;
            }
        }
        return false;
    }

}

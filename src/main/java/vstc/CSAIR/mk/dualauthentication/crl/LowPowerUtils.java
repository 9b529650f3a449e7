/*
 * Answers capability questions about a camera, identified by did, from values stored per device.
 * These are model strings and low-power codes read through MySharedPreferenceUtil, and a firmware
 * version string kept in the "system_firm" preferences. isLowPower and supportAutoWake build on
 * isWifiOr4G, which combines the model checks onlyBMG and onlyBMW with SystemVer tests on that
 * version. The code checks compare exact strings, and each method reads storage on every call and
 * keeps no state.
 */
package vstc.CSAIR.mk.dualauthentication.crl;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.util.MySharedPreferenceUtil;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.SystemVer;

public class LowPowerUtils {
    
    /**
     * 是否低功耗设备
     */
    public static boolean isLowPower(String did){
        // True if SystemVer says the stored firmware version supports low power, or if either
        // model check matches.
        return SystemVer.supportLowPower(getSystemVer(did))|| isWifiOr4G(did);
    }
    
    public static boolean isWifiOr4G(String did){
        return  onlyBMG(did) || onlyBMW(did);
    }

    public static boolean onlyBMG(String did){
        // Matches when either the stored model or the stored low-power model is exactly "DB1-4G",
        // or the firmware version passes isBMG. Because the match is exact, "DB1-4G" does not
        // satisfy the "DB1" test in onlyBMW.
        return MySharedPreferenceUtil.getModel(BaseApplication.getContext(),did).equals("DB1-4G") || MySharedPreferenceUtil.getLowerPowerModel(BaseApplication.getContext(),did).equals("DB1-4G")|| SystemVer.isBMG(getSystemVer(did));
    }

    public static boolean onlyBMW(String did){
        return MySharedPreferenceUtil.getModel(BaseApplication.getContext(),did).equals("DB1")|| SystemVer.isBMW(getSystemVer(did));
    }
    
    public static boolean onlyLong4G(String did){
        return MySharedPreferenceUtil.getModel(BaseApplication.getContext(),did).equals("4G");
    }
    
    /**
     * A device with no stored entry yields "0", which the SystemVer checks receive like any other
     * version.
     */
    private static String getSystemVer(String did){
        SharedPreferences prefs = BaseApplication.getContext().getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        return prefs.getString(did,"0");
    }
    
    
    /**
     * 支持超级低功耗避免录像的功能
     */
    public static boolean isSupperLowpowerState(String did){
        String mode = MySharedPreferenceUtil.getSupportLowPowerMode(BaseApplication.getContext(),did);
        String num = MySharedPreferenceUtil.getSupportLowPower(BaseApplication.getContext(),did);
        LogTools.print("isSupperLowpowerState mode:"+mode +"___num:"+num);
        // Both must hold: mode exactly "1" and num "3" or "4". For example, mode "1" with num "2"
        // returns false.
        if(mode.equals("1")){
            if(num.equals("3") || num.equals("4")){
                return true;
            }
        }
        return false;
    }


    /**
     * 显示录像控制layout
     */
    public static boolean canShowSupperLowpowerRecordLayout(String did){
        String num = MySharedPreferenceUtil.getSupportLowPower(BaseApplication.getContext(),did);
        LogTools.print("showSupperLowpowerLayout did:"+did+"____getSupportLowPower:"+num);
        // Shown only when the firmware version does not pass supportLowPowerDB and the code is "1"
        // to "4".
        if(!SystemVer.supportLowPowerDB(getSystemVer(did))) {
            if(num.equals("1") || num.equals("2") || num.equals("3") || num.equals("4"))
                return true;
        }
        return false;
    }

    /**
     * 显示多机位模式开关
     */
    public static boolean canShowDv(String did){
        return MySharedPreferenceUtil.canShowDvMode(BaseApplication.getContext(),did);
    }

    /**
     * 显示录像控制layout
     */
    public static boolean showSupperLowpowerLayout(Context context,String did){
        // Same test as canShowSupperLowpowerRecordLayout, but the code is read through the
        // caller's context. The firmware version still comes from the application context.
        String num = MySharedPreferenceUtil.getSupportLowPower(context,did);
        LogTools.print("showSupperLowpowerLayout did:"+did+"____getSupportLowPower:"+num);
        if(!SystemVer.supportLowPowerDB(getSystemVer(did))) {
            if(num.equals("1") || num.equals("2") || num.equals("3") || num.equals("4"))
                return true;
        }
        return false;
    }

    /**
     * 是否支持自动唤醒功能
     */
    public static boolean supportAutoWake(String did){
        String num = MySharedPreferenceUtil.getSupportLowPower(BaseApplication.getContext(),did);
        // Codes "5" and "6" are ruled out first. Otherwise the device needs a matching Wi-Fi or 4G
        // model, firmware that fails supportLowPowerDB, and a code from "1" to "4". For example, a
        // "DB1" model with code "3" and no DB support gives true.
        if(num.equals("5")|| num.equals("6"))
            return false;

        if(isWifiOr4G(did)  && !SystemVer.supportLowPowerDB(getSystemVer(did)) ){
            if (num.equals("1") || num.equals("2") || num.equals("3") || num.equals("4")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 4g服务时长到期断流量池用尽
     */
    public static boolean outOf4Gservice(String did){
        String msg = MySharedPreferenceUtil.getMobileCstate(BaseApplication.getContext(),did);
        // Only these two exact stored strings count as out of service.
        if(msg.equals("到期断网")|| msg.equals("达量断网"))
            return true;
        return false;
    }

    /**
     * 未知卡号
     */
    public static boolean unKonwnCardNum(String did){
        long value = MySharedPreferenceUtil.getMobileFlow(BaseApplication.getContext(),did);
        // -2 is the only stored flow value treated as an unknown card number.
        if(value==-2)
            return true;
        return false;
    }


}

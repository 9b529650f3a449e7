/*
 * Groups home-screen camera work: writing camera rows through DatabaseUtil, choosing the
 * per-account database name, parsing a device's parameter reply into stored flags, setting a
 * camera's clock from the phone's time zone, deciding whether to show a pop-up advert, and
 * refreshing the login token. Database helpers are passed in by the caller, and most methods open
 * and close them around their own calls. Device commands go out through NativeCaller as CGI
 * strings, and their replies are not read here. The single instance keeps no fields of its own.
 */
package vstc.CSAIR.helper;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import com.common.bean.CameraParamsBean;
import com.common.content.Custom;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;
import com.lidroid.xutils.exception.DbException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

import vstc.CSAIR.bean.db.IsSupportCS;
import vstc.CSAIR.client.R;
import vstc.CSAIR.db.ACTOneByOneDB;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.mk.widgts.PopAdvertWindow;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.CSAIR.utilss.CharacterUtils;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.DuoVstcSharedPreferenceUtil;
import vstc.CSAIR.utilss.SystemVer;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.nativecaller.NativeCaller;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class IHomeMainHelper {

    public static IHomeMainHelper L(){
        return Holder.helper;
    }

    private static class Holder{
        private static IHomeMainHelper helper = new IHomeMainHelper();
    }

    /**
     * Returns whatever updateCamera reports; the database is opened just for this call and closed
     * again.
     */
    public boolean UpdataCamera2db(DatabaseUtil dbUtil, String strName, String strID, String strPass, String strIpAddr, String strIpPort, String mMac, String siIndex, String strMXAdd){
        boolean b = false;
        dbUtil.open();
        b = dbUtil.updateCamera(strName, strID, strPass, strIpAddr, strIpPort, mMac, siIndex, strMXAdd);
        dbUtil.close();
        return b;
    }

    public void addCamera2db(DatabaseUtil dbUtil, String strName, String strID, String strPass, String strIpAddr, String strIpPort, String mMAC, String siIndex, String strMXAdd) {
        dbUtil.open();
        // New rows are created with "-1" as the final createCamera argument, whatever the caller
        // passes.
        dbUtil.createCamera(strName, strID, strPass, strIpAddr, strIpPort, mMAC, siIndex, strMXAdd, "-1");
        dbUtil.close();
    }

    public void updateCamera2name(DatabaseUtil dbUtil,String strId,String strName){
        dbUtil.open();
        dbUtil.updateCameraName(strId,strName);
        dbUtil.close();
    }

    public void updateCamera2Pwd(DatabaseUtil dbUtil, String strID,String pwd){
        dbUtil.open();
        dbUtil.updateCameraPwd(strID,pwd);
        dbUtil.close();
    }

    /**
     * Sends the sensor-status request only when a system version other than "0" is stored for the
     * camera and SystemVer says that version supports the sensor CGI; otherwise nothing is sent.
     */
    public void getSensorParam(Context context,String camid){
        String devpwd = LocalCameraData.getCameraParams(camid).getPwd();
        String systemVer = MySharedPreferenceUtil.getSystemVer(context, camid);
        if(!systemVer.equals("0")){
            if(SystemVer.supportSensorCgi(camid, systemVer)){
                NativeCaller.TransferMessage(camid, "get_sensorstatus.cgi?loginuse=admin&loginpas="+devpwd+"&user=admin&pwd="+devpwd, 1);
            }
        }
    }

    public boolean removeLocalRziDeviceData(DatabaseUtil dbUtil,String did) {



        // Locking on the helper keeps two threads from scanning and deleting the same camera's
        // rows at once. Rows whose name starts with "stu" are kept, and every other row for did is
        // deleted. The method always returns false.
        synchronized(this){
            dbUtil.open();
            Cursor localData = dbUtil.findRZIDev(did);
            while(localData.moveToNext()){
                String user = localData.getString(localData.getColumnIndex("name"));
                if(!user.startsWith("stu")){
                    dbUtil.deleteRZIDataForDidAndName(did, user);
                }

            }
            localData.close();
        }
        return false;
    }

    /**
     * The stored display window has the form "start ~ stop", each part in yyyy-MM-dd HH:mm:ss. The
     * advert shows only when the current time is strictly between the two parts, or always when no
     * window is stored. A missing "~" or a bad date throws, which is caught, so no advert is
     * shown.
     */
    public void initPopAdvertView(Activity activity){
        try{
            String pushtime = MySharedPreferenceUtil.getMqttPushInformation(activity, "mqtt_push_pop_img_display_time");
            boolean isShow = true;
            if(pushtime!=null && !pushtime.equals("")){
                String start = pushtime.substring(0,pushtime.indexOf("~")).trim();
                String stop = pushtime.substring(pushtime.indexOf("~")+1).trim();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date startDate = dateFormat.parse(start);
                Date stopDate = dateFormat.parse(stop);
                Date date = new Date(System.currentTimeMillis());
                isShow = date.after(startDate) && date.before(stopDate);
            }

            if(isShow){
                new PopAdvertWindow(activity,activity.findViewById(R.id.root_view));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Only the phone's own zone is used; the camera-supplied values in the parameters play no
     * part. While daylight saving is in effect, the offset sent is one hour less than the plain
     * one. East of UTC, raw +3600 s with DST on sends -(3600+3600) = -7200 instead of -3600. West
     * of UTC, raw -18000 s with DST on sends 18000-3600 = 14400 instead of 18000. Without DST in
     * effect, setCameraTimeZoneByPhoneTime is used.
     */
    public void CallBack_DatetimeParams(String didString, int timestamp, int tzone, int dst, String server) {
        TimeZone tz = TimeZone.getDefault();

        Calendar calendar = Calendar.getInstance();
        // Current time as whole seconds since the epoch, narrowed to int.
        int timeInterval = (int)(calendar.getTimeInMillis()/1000);

        if(tz.useDaylightTime()==true){
            LogTools.d("time111", "send timezonelight date "+tz.getRawOffset()/1000);

            if((tz.getRawOffset()/1000) > 0){
                int is_dst = calendar.get(Calendar.DST_OFFSET);

                if(is_dst == 0){
                    setCameraTimeZoneByPhoneTime(didString);
                }else{
                    LogTools.d("time111", "send timezonelight time "+(-(tz.getRawOffset()/1000+3600)));

                    LogTools.d("time111", "send timezonelight time "+Math.abs((-(tz.getRawOffset()/1000+3600)/12)));

                    NativeCaller.PPPPDatetimeSetting(didString, timeInterval, (-(tz.getRawOffset()/1000+3600)), 1, "time.windows.com");
                }

            }else{
                Calendar cal = Calendar.getInstance();
                int is_dst = cal.get(Calendar.DST_OFFSET);

                if(is_dst > 0){

                    NativeCaller.PPPPDatetimeSetting(didString, timeInterval, (Math.abs(tz.getRawOffset()/1000)-3600), 1, "time.windows.com");
                }else{
                    setCameraTimeZoneByPhoneTime(didString);
                }
            }

        }else{
            setCameraTimeZoneByPhoneTime(didString);
        }

    }

    /**
     * The camera expects the offset in seconds with the sign reversed. For example, UTC+8 gives
     * -(28800000/1000) = -28800. The request is sent with the current epoch seconds, flag 1 and a
     * fixed NTP server.
     */
    private void setCameraTimeZoneByPhoneTime (String didString){
        TimeZone tz = TimeZone.getDefault();
        int tzone = -(tz.getRawOffset()/1000);
        Calendar calendar = Calendar.getInstance();
        int timeInterval = (int)(calendar.getTimeInMillis()/1000);
        NativeCaller.PPPPDatetimeSetting(didString, timeInterval, tzone, 1, "time.windows.com");
    }

    /**
     * Picks one database name per login account and sets it on both dbUtil and oneByOneDB. A name
     * already saved in login_db wins. Otherwise an old name kept in DuoVstc preferences is copied
     * into login_db, and that preference entry is then cleared. Otherwise a new random name is
     * generated and saved. An account with no stored name falls back to "appvendor".
     */
    public void getDBName(Context context, LoginTokenDB login_db, DatabaseUtil dbUtil, ACTOneByOneDB oneByOneDB){

        Context applicationContext = context.getApplicationContext();
        String accountName = MySharedPreferenceUtil.getString(applicationContext, "accountname",
                "appvendor");
        String accName = DuoVstcSharedPreferenceUtil.getAccName(applicationContext, accountName,
                null);
        login_db.open();
        String dbName = login_db.getDBNameByLoginUser(accountName);
        if(dbName!=null){
            dbUtil.setDbName(dbName);
            oneByOneDB.setDbName(dbName);
        }else if(accName!=null){
            login_db.saveDBNameByLoginUser(accountName, accName);
            dbUtil.setDbName(accName);
            oneByOneDB.setDbName(accName);
            DuoVstcSharedPreferenceUtil.saveAccName(applicationContext, accountName, null);
        }else {
            String randomString = CharacterUtils.getRandomString();
            dbUtil.setDbName(randomString);
            oneByOneDB.setDbName(randomString);
            login_db.saveDBNameByLoginUser(accountName, randomString);
        }
        login_db.close();
    }

    /**
     * mResult is a key=value text reply from the device, and each flag below is read by searching
     * for its key. For support_cloud_storage, only the one digit after "=" counts. A value above 1
     * other than 8 makes sure an IsSupportCS row exists: "=3" adds one, while "=8" or "=1" removes
     * it. A non-digit there, or nothing after "=", throws out of this method.
     */
    public void CallBackGetCameraPam(Context context,LoginTokenDB login_db,DatabaseUtil dbUtil,String strDID, String mResult, int batteryValue){


        MyDBUtils dbUtils = MyDBUtils.getDbUtils(context);

        if(mResult.contains("support_cloud_storage=")){
            int spaceCs = Integer.valueOf(mResult.split("support_cloud_storage=")[1].substring(0,1));



            IsSupportCS netCS = dbUtils.findSingleBean(IsSupportCS.class, "uid", strDID);
            LanguageUtil.getCurrent().toLowerCase().contains("zh");
            if(spaceCs>1&&spaceCs!=8){
                //显示云存
                if(netCS==null){
                    dbUtils.save(new IsSupportCS(strDID));
                }

            }else{
                if(netCS!=null){
                    try {
                        dbUtils.getDb().delete(netCS);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                //不显示云存
            }

        }else{
            LogTools.print( "设备不存在云存储信息字段support_cloud_storage");
        }

        // The pending check entry for this camera is cleared whether or not the cloud-storage
        // field was found.
        login_db.open();
        login_db.deleteCheck(strDID);
        login_db.close();

        MySharedPreferenceUtil.saveAlarmSupport(context, strDID, MyStringUtils.spitValue(mResult, "alarmcenter_conf"));

        if(mResult.contains("support_pigeon_push=")){
            // 20 is the length of "support_pigeon_push=", so strPush is the single character right
            // after it.
            String strPush = mResult.substring(mResult.indexOf("support_pigeon_push=")+20, mResult.indexOf("support_pigeon_push=")+20+1);
            dbUtil.open();
            dbUtil.updateCameraPush1(strDID, strPush);
            dbUtil.fetchAllCamerasPush(strDID);
            dbUtil.close();

            CameraParamsBean cameraParams = LocalCameraData.getCameraParams(strDID);
            cameraParams.getName();
            String pwd = cameraParams.getPwd();
            // A camera that reports pigeon push support is also told which alarm server to use.
            NativeCaller.TransferMessage(strDID,  "set_factory_param.cgi?alarm_server="+Custom.pushservice+"&loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd, 1);
        }else{
            dbUtil.open();
            dbUtil.updateCameraPush1(strDID, "0");
            dbUtil.close();
        }
        dbUtil.open();
        // A doorbell value other than 0 or 1 leaves the stored flag unchanged, while a missing key
        // stores "-1".
        if(mResult.contains("support_doorbell_push=1")){
            dbUtil.updateCameraDoorPush(strDID, "1");
        }else if(mResult.contains("support_doorbell_push=0")){
            dbUtil.updateCameraDoorPush(strDID, "0");
        }else if (!mResult.contains("support_doorbell_push")) {
            dbUtil.updateCameraDoorPush(strDID, "-1");
        }
        dbUtil.close();

        if(mResult.contains("support_pigeon_push=")){
            String strPush = mResult.substring(mResult.indexOf("support_pigeon_push=")+20, mResult.indexOf("support_pigeon_push=")+20+1);
            if(strPush!=null){
                dbUtil.open();
                // A push digit above 1 turns on the WX push flag. Any other digit turns it off,
                // and a non-digit throws NumberFormatException.
                if(Integer.parseInt(strPush)>1){
                    dbUtil.updateCameraPushWX(strDID, "1");
                }else{
                    dbUtil.updateCameraPushWX(strDID, "0");
                }
                dbUtil.close();
            }
        }

        if(mResult.contains("installType=")){
            // 12 is the length of "installType="; only the next single character is saved. The
            // same holds below with 13 for "correctModel=".
            int i_intall=mResult.indexOf("installType=")+12;
            MySharedPreferenceUtil.saveDeviceInformation(context, strDID, "device_install_type", mResult.substring(i_intall,i_intall+1));
        }
        if(mResult.contains("correctModel=")){
            int i_model=mResult.indexOf("correctModel=")+13;
            MySharedPreferenceUtil.saveDeviceInformation(context, strDID, "device_model_type", mResult.substring(i_model,i_model+1));
        }

    }

    /**
     * Posts the saved user id, password and device details to the common login endpoint. On HTTP
     * 200, the returned authkey is stored both in LoginData and as the last login token in
     * login_db. Failures and other status codes are only logged.
     */
    public void normalLogin(Context context) {
        LoginTokenDB login_db=new LoginTokenDB(context);
        //获取用户的账号 ，密码
        String userId = MySharedPreferenceUtil.getString(context, "userid", "");
        String userName = LoginData.getUserInfoPwdShare(context, "username");
        String userPwd = LoginData.getUserInfoPwdShare(context, "userpwd");
        LogTools.api("userName" + userName);
        LogTools.api("password" + "******");
        String phoneID = LoginData.getDeviceUUID(context);
        String deviceNameContent = LoginData.getDeviceInfo(context);
        String model = LoginData.getDeviceModel(context);

        // Captured now, so the token is saved under the user name current at call time, not at
        // reply time.
        String accname=LoginData.LOGIN_SUCESS_USERNAME;
        String rParams = ParamsForm.getNormalLoginParams(userId, userPwd, phoneID, model, deviceNameContent, LanguageUtil.getCurrent());
        LogTools.d("api", "601普通登录 -- rParams");
        VscamApi.L().runPost("https://api.vendor.example/login/common", rParams, new ApiCallBack() {
            @Override
            public void onFailure(String e) {
                LogTools.d("api", "601普通登录 -- onFailure");
            }

            @Override
            public void onResponse(int statusCode, String result) {
                LogTools.d("api", "601普通登录：code:" + statusCode);
                if (statusCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String authkey = jsonObject.getString("authkey");
                        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = authkey;
                        login_db.open();
                        login_db.updateLastLoginToken("appvendor",accname,authkey);
                        login_db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

    }
}

/*
 * Builds device control requests as CGI query strings and passes each one to
 * NativeCaller.TransferMessage with the device id and a fixed third argument of 1. Most requests
 * go to trans_cmd_string.cgi with a cmd/command number pair, loginuse=admin and the caller's
 * password. A few use other endpoints such as camera_control.cgi, get_status.cgi or reboot.cgi.
 * Two private helpers, sendCGI and sendCGIMark, fill shared templates, while the other methods
 * build their strings inline. The class holds only constants, so calls don't depend on each other,
 * and some methods log the request after maskPwd hides its credentials.
 */
package vstc2.nativecaller;

import com.common.util.LogUtils;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vstc2.utils.VstcLog;

public class Native_CGI {
    /**
     * Template for sendCGI: the two %d take cmd and command, and both %s take the password, once
     * as loginpas and once as pwd. The mark is fixed.
     */
    private final static String CGI_TRANS_CMD = "trans_cmd_string.cgi?cmd=%d&command=%d&mark=123456789&loginuse=admin&loginpas=%s&user=admin&pwd=%s";
    /**
     * Like CGI_TRANS_CMD, but the caller supplies mark and type; the arguments go in the order
     * cmd, command, mark, type, password, password.
     */
    private final static String CGI_TRANS_CMD_MARK = "trans_cmd_string.cgi?cmd=%d&command=%d&mark=%s&type=%d&loginuse=admin&loginpas=%s&user=admin&pwd=%s";


    /**
     * Locale.ENGLISH makes %d print ASCII digits whatever the default locale is, so the numbers
     * stay readable to the device. Example: sendCGI(d, "p", 2001, 2, "&param=1") sends
     * trans_cmd_string.cgi?cmd=2001&command=2&mark=123456789&loginuse=admin&loginpas=p&user=admin&pwd=p&param=1.
     */
    private static void sendCGI(String did, String pwd, int cmd, int command, String sub_cgi) {
        String cgi = String.format(Locale.ENGLISH, CGI_TRANS_CMD, cmd, command, pwd, pwd);
        // sub_cgi is appended as given, so callers must begin it with '&' (for example
        // "&param=1"). An empty string sends the bare command.
        cgi = cgi + sub_cgi;
        NativeCaller.TransferMessage(did, cgi, 1);
    }
    /**
     * Example: sendCGIMark(d, "p", 2017, 11, "m1", 3) sends
     * trans_cmd_string.cgi?cmd=2017&command=11&mark=m1&type=3&loginuse=admin&loginpas=p&user=admin&pwd=p
     * with no extra parameters.
     */
    private static void sendCGIMark(String did, String pwd, int cmd, int command,String mark, int type) {
        String cgi = String.format(Locale.ENGLISH, CGI_TRANS_CMD_MARK, cmd, command, mark, type, pwd, pwd);
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    // 日志中隐藏密码
    private static String maskPwd(String cgi) {
        // Replaces each loginpas or pwd value up to the next '&' or the end of the string, so
        // loginpas=abc&user=admin&pwd=abc becomes loginpas=***&user=admin&pwd=***. The caller's
        // own string is not changed, so the request that was sent still carries the real values.
        return cgi.replaceAll("(loginpas|pwd)=[^&]*", "$1=***");
    }

    /**
     * Sends cmd 2000 command 8 with no extra parameters; the matching setter below uses the same
     * cmd with command 10.
     */
    public static void getC7841Param(String did,String pwd){
        String sub_cgi = "";
        sendCGI(did, pwd,   2000, 8, sub_cgi);
    }

    /**
     * param is appended as a decimal number with no range check.
     */
    public static void setC7841BabyDetection(String did,String pwd,int param){
        String sub_cgi = "&param="+param;
        sendCGI(did, pwd,   2000, 10, sub_cgi);
    }

    public static void getC7881Param(String did,String pwd){
        String sub_cgi = "";
        sendCGI(did, pwd,   2001, 0, sub_cgi);
    }

    /**
     * setC7881BabyDetection and setC7881MuteEnable both send cmd 2001 command 2. Only the
     * parameter name differs: param here, muteEnable there.
     */
    public static void setC7881BabyDetection(String did,String pwd,int param){
        String sub_cgi = "&param="+param;
        sendCGI(did, pwd,   2001, 2, sub_cgi);
    }

    public static void setC7881MuteEnable(String did,String pwd,int param){
        String sub_cgi = "&muteEnable="+param;
        sendCGI(did, pwd,   2001, 2, sub_cgi);
    }
    /**
     * deviceType is appended exactly as given under the sensor_type key.
     */
    public static void getDevicePairCode(String did,String pwd,String deviceType){
        String sub = "&sensor_type="+deviceType;
        sendCGI(did, pwd, 2002, 0, sub);
    }
    /**
     * studyCgi and outStudyCgi send the same request apart from the fixed cmd text inside the JSON
     * body. The JSON goes into the query unencoded, and only loginpas carries the password.
     */
    public static void studyCgi(String did, String pwd) {
        String sub = "{\"cmd\":\"" +"55 aa 01 00 00 06" + "\"}";
        String cgi = "trans_cmd_string.cgi?cmd=2005&command=1&mark=123456789&type=3&json=" + sub + "&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }
    public static void outStudyCgi(String did, String pwd) {
        String sub = "{\"cmd\":\"" +"55 aa 02 00 00 06" + "\"}";
        String cgi = "trans_cmd_string.cgi?cmd=2005&command=1&mark=123456789&type=3&json=" + sub + "&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }
    /**
     * zigbeeCmd is placed after json= as raw text, so it must already be in the form the device
     * expects. This is command 5 of the cmd 2006 group that also holds the time get (6) and set
     * (2) calls.
     */
    public static void SetScenesCgi(String deviceId,String password,String zigbeeCmd){
        String cgi = "trans_cmd_string.cgi?cmd=2006&command=5&json="+zigbeeCmd+"&loginuse=admin&loginpas="+password;
        NativeCaller.TransferMessage(deviceId, cgi, 1);
    }

    public static void getRziTimeCgi(String deviceId,String password){
        String cgi = "trans_cmd_string.cgi?cmd=2006&command=6&loginuse=admin&loginpas="+password;
        NativeCaller.TransferMessage(deviceId, cgi, 1);
    }

    /**
     * sceneIndex is fixed at 5 whatever zigbeeCmd contains.
     */
    public static void SetRziTimeCgi(String deviceId,String password,String zigbeeCmd){
        String cgi = "trans_cmd_string.cgi?cmd=2006&command=2&sceneIndex=5&json="+zigbeeCmd+"&loginuse=admin&loginpas="+password;
        NativeCaller.TransferMessage(deviceId, cgi, 1);
    }
    /**
     * JSONObject quotes zigbeeCmd and devName. If put throws, the stack trace is printed and the
     * request still goes out with whatever keys were added before the failure.
     */
    public static void addZigbee(String deviceId,String password,String zigbeeCmd,String devName) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd",zigbeeCmd);
            json.put("name",devName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String cgi = "trans_cmd_string.cgi?cmd=2005&command=5&mark=123456789&type=2&json=" + json.toString() + "&loginuse=admin&loginpas=" + password;
        NativeCaller.TransferMessage(deviceId, cgi, 1);
    }
    /**
     * 删除Zigbee设备
     * @param deviceId
     * @param password
     * @param zigbeeCmd
     */
    public static void deleteZigbee(String deviceId,String password,String zigbeeCmd) {
        // Unlike addZigbee, this body is built by string concatenation, so zigbeeCmd is inserted
        // without JSON escaping.
        String json ="{\"cmd\":\""+zigbeeCmd+"\"}";
        String cgi = "trans_cmd_string.cgi?cmd=2005&command=6&mark=123456789&type=2&json=" + json + "&loginuse=admin&loginpas=" + password;
        NativeCaller.TransferMessage(deviceId, cgi, 1);
    }
    /**
     * 获取Zigbee设备列表
     * @param deviceId
     * @param password
     * @param devName
     */
    public static void getZigbeeDevList(String deviceId,String password,String devName) {
        String json ="{\"cmd\":\""+devName+"\"}";
        String cgi = "trans_cmd_string.cgi?cmd=2005&command=7&mark=123456789&type=2&loginuse=admin&loginpas=" + password;
        NativeCaller.TransferMessage(deviceId, cgi, 1);
    }

    /**
     * 获取低功耗状态 (cmd=2106, command=1)
     *{
     "mark" : "123456789",
     "lowPower" : "0$0$100000000000101$0$30$1$1$0$0",
     "result" : 0
     }
     * @param did
     * @param pwd
     */
    public static void getLowPowerState(String did, String pwd){
        String cgi = "trans_cmd_string.cgi?cmd=2106&command=1&mark=123456789&loginuse=admin&loginpas="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }
    /**
     * 设置低功耗：开启发送lowPower=30，关闭发送lowPower=0
     * @param did
     * @param pwd
     * @param lowPowerState
     */
    public static void setLowPowerState(String did, String pwd, boolean lowPowerState){
        String cgi;
        // Only the lowPower value differs between the two branches; the rest of the query is
        // identical.
        if (lowPowerState)
            cgi = "trans_cmd_string.cgi?cmd=2106&command=2&lowPower=30&mark=123456789&loginuse=admin&loginpas="+pwd;
        else
            cgi = "trans_cmd_string.cgi?cmd=2106&command=2&lowPower=0&mark=123456789&loginuse=admin&loginpas="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    /**
     * 获取DB1人体检测状态
     * @param deviceId
     * @param pwd
     */
    public static void getDB1HumanDetectionState(String deviceId,String pwd){
        // The get and set DB1 calls share cmd 2106, using commands 3/4 for detection and 8/9 for
        // push, with the setter's value inserted as given.
        String cgi = "trans_cmd_string.cgi?cmd=2106&command=3&mark=123456789&loginuse=admin&loginpas="+pwd;
        NativeCaller.TransferMessage(deviceId, cgi, 1);
    }

    public static void setDB1HumanDetectionState(String deviceId,String pwd,String humanDetection){
        String cgi = "trans_cmd_string.cgi?cmd=2106&command=4&humanDetection="+humanDetection+"&mark=123456789&loginuse=admin&loginpas="+pwd;
        NativeCaller.TransferMessage(deviceId, cgi, 1);
    }
    /**
     * 获取人体检测推送开关
     * @param deviceId
     * @param pwd
     */
    public static void getDB1HumanDetectionPushState(String deviceId,String pwd){
        String cgi = "trans_cmd_string.cgi?cmd=2106&command=8&mark=123456789&loginuse=admin&loginpas="+pwd;
        NativeCaller.TransferMessage(deviceId, cgi, 1);
    }
    /**
     * 设置人体检测推送开关
     * @param deviceId
     * @param pwd
     * @param pirPushSwitch
     */
    public static void setDB1HumanDetectionPushState(String deviceId,String pwd,String pirPushSwitch){
        String cgi = "trans_cmd_string.cgi?cmd=2106&command=9&pirPushSwitch="+pirPushSwitch+"&mark=123456789&loginuse=admin&loginpas="+pwd;
        NativeCaller.TransferMessage(deviceId, cgi, 1);
    }
    /**
     * 设置人体检测推送及视频推送开关
     * @param deviceId
     * @param pwd
     * @param pirPushSwitch    0关闭 1开启
     * @param pirPushSwitchVideo    0关闭 1开启
     */
    public static void setDB1HumanDetectionVideoPushState(String deviceId,String pwd,String pirPushSwitch,String pirPushSwitchVideo){
        // Uses command 9 like setDB1HumanDetectionPushState, but adds pirPushSwitchVideo and sends
        // no mark.
        String cgi = "trans_cmd_string.cgi?cmd=2106&command=9&pirPushSwitch="+pirPushSwitch+"&pirPushSwitchVideo="+pirPushSwitchVideo+"&loginuse=admin&loginpas="+pwd;
        NativeCaller.TransferMessage(deviceId, cgi, 1);
    }

    /**
     * 查询DB1音量
     * @param deviceId
     * @param pwd
     */
    public static void getDB1VolState(String deviceId,String pwd){
        // Reads through get_camera_params.cgi rather than a trans_cmd_string command, and sends
        // the password as both loginpas and pwd.
        String cgi = "get_camera_params.cgi?loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd;
        NativeCaller.TransferMessage(deviceId, cgi, 1);
    }
    /**
     * 设置DB1音量
     * @param deviceId
     * @param pwd
     * @param param 音量大小
     */
    public static void setDB1VolState(String deviceId,String pwd,String param) {
        // param is fixed at 25 here, while setVol sends the same endpoint with a param chosen by
        // the caller.
        String cgi = "camera_control.cgi?param=25&value="+param+"&loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd;
        NativeCaller.TransferMessage(deviceId, cgi, 1);
    }

    /**
     * 设置星期计划 (cmd=2017)，需21个时段
     * @param did
     * @param pwd
     * @param commond
     * @param plan_enable
     */
    public static void setDevicePlan(String did, String pwd, int commond, int plan_enable, List<Integer> weekPlan){
        // A list whose size is not exactly 21 is dropped without sending anything, and the caller
        // gets no signal.
        if (weekPlan.size()!=21){
            return;
        }
        String plan="";
        String str = "";
        // Only commands 5, 6 and 7 have a key prefix; any other command returns before a request
        // is built.
        if (commond== 5)
            str = "&light_";
        else if (commond==6)
            str = "&alarm_light_";
        else if (commond==7)
            str = "&depart_detect_";
        else
            return;

        // Keys are numbered from 1. Example: command 5 with values 10, 20, … gives
        // &light_plan1=10&light_plan2=20 up to &light_plan21. The same prefix then forms
        // &light_plan_enable.
        for (int i=0; i<weekPlan.size(); i++){
            plan=plan+str+"plan"+(i+1)+"="+String.valueOf(weekPlan.get(i));
        }
        String cgi = "trans_cmd_string.cgi?cmd=2017&command="+commond+"&mark=123456789"+ plan +
                str+"plan_enable="+plan_enable+"&loginuse=admin&loginpas="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }
    /**
     * 获取航班信息
     * @param did
     * @param pwd
     */
    public static void getCsairInfo(String did,String pwd){
        // Flight info uses cmd 2331: command 1 reads, command 0 writes, and command 2 with
        // RecordOpt 1 or 0 starts or stops recording.
        String cgi = "trans_cmd_string.cgi?cmd=2331&command=1&loginuse=admin&loginpas="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }
    /**
     * 设置航班信息
     * @param did
     * @param pwd
     * @param flightNum 航班号
     * @param flightDate 航班日期
     * @param storeNum
     */
    public static void setCsairInfo(String did, String pwd, String flightNum, String flightDate, String storeNum){
        // flightNum, flightDate and storeNum are inserted as given, without encoding.
        String cgi = "trans_cmd_string.cgi?cmd=2331&command=0&FlightNum="+flightNum+"&FlightDate="+flightDate+
                "&StoreNum="+storeNum+"&loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    /**----------开启录制
     * @param did
     * @param pwd
     */
    public static void startCsairRecord(String did, String pwd){
        String cgi = "trans_cmd_string.cgi?cmd=2331&command=2&RecordOpt=1&loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }
    /**----------关闭录制
     * @param did
     * @param pwd
     */
    public static void stopCsairRecord(String did, String pwd){
        String cgi = "trans_cmd_string.cgi?cmd=2331&command=2&RecordOpt=0&loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    /**
     * 获取灯和警笛状态
     * @param did
     * @param pwd
     */
    public static void getLightAndSirenStatte(String did, String pwd) {
        String cgi = "trans_cmd_string.cgi?cmd=2109&command=2&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    /**
     * 控制灯的开关
     * @param did
     * @param pwd
     */
    public static void setLightState(String did, String pwd, boolean open) {
        // Light and siren share cmd 2109 command 0, and each call sends only its own key, so one
        // switch is set per request.
        int value = open ? 1 : 0;
        String cgi = "trans_cmd_string.cgi?cmd=2109&command=0&light=" + value + "&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    /**
     * 控制警笛的开关
     * @param did
     * @param pwd
     */
    public static void setSireState(String did, String pwd, boolean open) {
        int value = open ? 1 : 0;
        String cgi = "trans_cmd_string.cgi?cmd=2109&command=0&siren=" + value + "&loginuse=admin&loginpas=" + pwd+"&user=admin&pwd="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }
    /**
     * 恢复出厂设置
     *
     * @param did
     * @param pwd
     */
    public static void setFactory(String did, String pwd) {
        // The request is sent at once; this method has no confirmation step.
        String cgi = "restore_factory.cgi?&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }
    /**
     * 重启设备
     * @param did
     * @param pwd
     */
    public static void setReboot(String did, String pwd) {
        String cgi = "reboot.cgi?&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    /**
     * brightState goes in as lightLevel under cmd 2110 command 0, and getBrightState reads it back
     * with command 1.
     */
    public static void setBrightState(String did, String pwd, int brightState) {
        String cgi = "trans_cmd_string.cgi?cmd=2110&command=0&lightLevel=" + brightState + "&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    public static void getBrightState(String did, String pwd){
        String cgi = "trans_cmd_string.cgi?cmd=2110&command=1&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    public static void getDevicePlan(String did,String pwd,String mark,int type){
       // Goes through sendCGIMark, so the caller's mark is echoed and the password is sent as both
       // loginpas and pwd.
       sendCGIMark(did,pwd, 2017, 11,mark,type);
    }

    /**
     * 获取星期计划
     * @param did
     * @param pwd
     * @param type
     */
    public static void getDevicePlan(String did,String pwd,int type){
        // Same cmd 2017 command 11 query as the four-argument overload, but with the fixed mark
        // and no user/pwd pair. It is logged masked after sending.
        String cgi = "trans_cmd_string.cgi?cmd=2017&command=11&mark=123456789&type="+type+"&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
        LogUtils.i(maskPwd(cgi));
    }


    public static void setDevicePlanO10AndO13(String did, String pwd, int commond, int plan_enable, List<Integer> weekPlan){
        if (weekPlan.size()!=21){
            return;
        }
        String plan="";
        String str = "";
        // For command 5 the loop writes &light_plan1 through &light_plan21. For command 6 only the
        // prefix is set, so that request carries &alarm_light_plan_enable and no plan entries.
        if (commond== 5) {
            str = "&light_";
            for (int i=0; i<weekPlan.size(); i++) {
                plan = plan + "&light_plan" + (i + 1) + "=" + String.valueOf(weekPlan.get(i));
            }
        } else if (commond==6){
            str = "&alarm_light_";
        } else {
            return;
        }
        String cgi = "trans_cmd_string.cgi?cmd=2017&command="+commond+"&mark=123456789"+ plan +
                str+"plan_enable="+plan_enable+"&loginuse=admin&loginpas="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    /**
     * 获取灯模式和警笛模式（O10/O13）
     * { "mark": "123456789","type": 2,"sirenMode": 1, "lightMode": 1, "alarmLedMode": 1}
     * @param did
     * @param pwd
     */
    public static void getLightAndSirenModel(String did, String pwd) {
        // Command 0 reads the modes; getLightAndSirenModelCS uses command 2 of the same cmd 2108
        // group.
        String cgi = "trans_cmd_string.cgi?cmd=2108&command=0&mark=123456789&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    /**
     * 控制和状态合并为一条
     * @param did
     * @param pwd
     */
    public static void getLightAndSirenModelCS(String did, String pwd) {
        String cgi = "trans_cmd_string.cgi?cmd=2108&command=2&mark=123456789&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    /**
     * O10 警笛模式
     * @param did
     * @param pwd
     * @param siren
     */
    public static void setSirenModel(String did, String pwd, int siren) {
        // setSirenModel, setLightModel and setRedBlueModel all use command 1 and differ only in
        // the single key they send, so each call changes one mode.
        String cgi = "trans_cmd_string.cgi?cmd=2108&command=1&sirenMode=" + siren + "&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    /**
     * 控制和状态合并为一条
     * @param did
     * @param pwd
     * @param pdSirenMode
     */
    public static void setSirenModelCS(String did, String pwd,int pdSirenMode) {
        // The CS setters use command 3 with pd-prefixed keys instead of command 1.
        String cgi = "trans_cmd_string.cgi?cmd=2108&command=3&pdSirenMode=" + pdSirenMode + "&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }
    /**
     * O10/O13 灯光模式
     * @param did
     * @param pwd
     * @param light
     */
    public static void setLightModel(String did, String pwd, int light){
        String cgi = "trans_cmd_string.cgi?cmd=2108&command=1&lightMode=" + light + "&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    /**
     * 控制和状态合并为一条
     * @param did
     * @param pwd
     * @param pdLightMode
     */
    public static void setLightModelCS(String did, String pwd,int pdLightMode) {
        String cgi = "trans_cmd_string.cgi?cmd=2108&command=3&pdLightMode=" + pdLightMode + "&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }
    /**
     * O13 双光警报
     * @param did
     * @param pwd
     */
    public static void setRedBlueModel(String did, String pwd,int alarmLedMode){
        String cgi = "trans_cmd_string.cgi?cmd=2108&command=1&alarmLedMode="+alarmLedMode+"&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    public static void setPanZ(String did, String pwd, int command,int value){
        String cgi = "decoder_control.cgi?command="+command+"&onestep=0&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    /**
     * param and value go in as decimal numbers; setDB1VolState is this same call with param fixed
     * at 25.
     */
    public static void setVol(String did, String pwd, int param,int value){
        String cgi = "camera_control.cgi?param="+param+"&value="+value+"&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    public static void setPrivacy(String did, String pwd, boolean on){
        // on maps to posturn 1 and off to posturn 3; no other value is produced.
        String turn = on?"1":"3";
        String cgi = "trans_cmd_string.cgi?cmd=2013&command=1&posturn="+turn+"&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }
    public static void getPrivacyState(String did, String pwd){
        // Two requests go out in order: the privacy state query, then get_sensor_preset.cgi for
        // sensorid 0. Their replies arrive separately.
        String cgi = "trans_cmd_string.cgi?cmd=2013&command=2&posturn=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
        cgi = "get_sensor_preset.cgi?cmd=1&sensorid=0&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    public static void setC64WatchPosition(String did,String pwd,int presetId){
        // sensorid is fixed at 255; only presetId varies.
        String cgi = "set_sensor_preset.cgi?sensorid=255&presetid="+presetId+"&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }


    /**
     * Laser state goes through sendCGI with cmd 2120: command 1 reads and command 0 writes
     * InfraredLaser as 1 or 0.
     */
    public static void getLaserState(String did, String pwd){
        String cgi = "";
        sendCGI(did, pwd, 2120, 1, cgi);
    }

    public static void setLaserState(String did, String pwd, boolean open){
        String cgi = "&InfraredLaser=" + (open?1:0);
        sendCGI(did, pwd, 2120, 0, cgi);
    }

    public static void setBabyCall(String did, String pwd){
        // Command 1 of cmd 2112 is sent with no parameters, while babyCallSwitch uses command 0.
        String cgi = "trans_cmd_string.cgi?cmd=2112&command=1&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    public static void babyCallSwitch(String did, String pwd, boolean open){
        // The two branches differ only in enable=1 or enable=0.
        if (open){
            String cgi = "trans_cmd_string.cgi?cmd=2112&command=0&enable=1&loginuse=admin&loginpas=" + pwd;
            NativeCaller.TransferMessage(did, cgi, 1);
        }else {
            String cgi = "trans_cmd_string.cgi?cmd=2112&command=0&enable=0&loginuse=admin&loginpas=" + pwd;
            NativeCaller.TransferMessage(did, cgi, 1);
        }
    }

    /**
     * Sensitivity and the humanoid frame flag share cmd 2126, so gethumanFramed sends this same
     * read.
     */
    public static void getHumanSensitivity(String did, String pwd){
        String cgi = "trans_cmd_string.cgi?cmd=2126&command=1&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }
    public static void setHumanSensitivity(String did, String pwd, int sensitive){
        // sensitive is the same key that sethumanFramed always sends as 6.
        String cgi = "trans_cmd_string.cgi?cmd=2126&command=0&sensitive=" + sensitive + "&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    /**
     * Sends exactly the same string as getHumanTracking.
     */
    public static void getHumanTrack(String did, String pwd){
        String cgi = "trans_cmd_string.cgi?cmd=2127&command=1&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }
    public static void setHumanTrack(String did, String pwd, int humanTrack){
        // humanTrack is sent unchanged as enable, while setHumanTracking maps a boolean to 1 or 0
        // and omits the user/pwd pair.
        String cgi = "trans_cmd_string.cgi?cmd=2127&command=0&enable=" + humanTrack + "&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    public static void setDeviceVideoFormat(String did,String pwd,int videoFormat){// 0:50hz 1:60hz 2:outdoor
        String cgi = "&videoFormat="+videoFormat;
        sendCGI(did, pwd, 2105, 2, cgi);
    }

    public static void getDeviceVideoFormat(String did,String pwd){
        sendCGI(did, pwd, 2105, 1, "");
    }

    public static void getDeviceSnapsHot(String did, String pwd){
        // res=1 is fixed, and the password goes in as both loginpas and pwd.
        String cgi = "snapshot.cgi?&res=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }


    public static void updateDevicePushUser(String did, String pwd){
        String cgi = "set_update_push_user.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    public static void getC90sDevicePower(String did,String pwd){
        // Command 7 of the cmd 2106 group that also holds the low-power and DB1 detection calls.
        String cgi = "trans_cmd_string.cgi?cmd=2106&command=7&mark=123456789&loginuse=admin&loginpas="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }
    /**
     * DB1
     */
    public static void getDBDevicePower(String did,String pwd){
        // DB1 power is read through get_status.cgi rather than a trans_cmd_string command.
        String cgi ="get_status.cgi?loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    /**
     * 执行RZI命令
     */
    public static void executeRZICommand(String did, String pwd,int type,String json){
        // type and json are inserted as given, so json must already be in the form the device
        // parses.
        String cgi ="trans_cmd_string.cgi?cmd=2005&command=2&mark=123456789&type="+type
                +"&json="+json+"&loginuse=admin&loginpas="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    /**
     * T93 更新门铃视频回看权限
     */
    public static void setAlarmAccessPermission(String did,String pwd,int type){
        String cgi = "&accessPermission="+type;
        // type is sent as the accessPermission value through sendCGI as cmd 2008 command 0.
        sendCGI(did, pwd, 2008, 0, cgi);
    }

    /**
     * C90S-光源
     */
    public static void getC90sState(String did,String pwd){
        String cgi = "trans_cmd_string.cgi?cmd=2125&command=1&loginuse=admin&loginpas="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }
    public static void setC90sState(String did,String pwd,boolean isOpen){
        // isOpen true sends hide_led_disable=1 and false sends 0.
        String turn = isOpen?"1":"0";
        String cgi = "trans_cmd_string.cgi?cmd=2125&command=0&hide_led_disable="+turn+"&loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);

    }

    public static void getO18devieDrawPlan(String did, String pwd, int command){
        String cgi = "trans_cmd_string.cgi?cmd=2123&command="+command+"&loginuse=admin&loginpas="+pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
        // The trailing '&' is added only to the logged copy; the string that was sent ends at the
        // password.
        VstcLog.L().print(maskPwd(cgi+"&"));
    }

    public static void setO18DrawPlan(String did, String pwd, int command, List<Integer> plansList){
        // The prefix defaults to &md_reign for any command other than 2, 4, 6 or 8, so an unlisted
        // command still sends a request.
        String str = "&md_reign";
        if (command==2)
            str = "&pd_reign";
        else if (command==4)
            str = "&depart_reign";
        else if (command==6)
            str = "&face_detect_reign";
        else if (command==8)
            str = "&face_recognition_reign";

        String plan="";
        // Indices start at 0 here, unlike the 1-based plan keys: [7, 9] with command 2 gives
        // &pd_reign0=7&pd_reign1=9. An empty list sends only the command and credentials.
        for (int i=0; i<plansList.size(); i++){
            plan=plan+str+i+"="+String.valueOf(plansList.get(i));
        }
        String cgi = "trans_cmd_string.cgi?cmd=2123&command="+command+ plan +"&loginuse=admin&loginpas="+pwd+"&";
        NativeCaller.TransferMessage(did, cgi, 1);
        VstcLog.L().print(maskPwd(cgi));
    }

    /**
     * AI
     */
    public static void setAiCreateNameId(String did, String pwd){
        String cgi = "trans_cmd_string.cgi?cmd=2201&command=1&loginuse=admin&loginpas=" +pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    public static void setAiNameIdSampleList(String did, String pwd, String nameid){
        // nameid is inserted as given under cmd 2201 command 7; the other AI calls in this group
        // use commands 1, 10, 11 and 12.
        String cgi = "trans_cmd_string.cgi?cmd=2201&command=7&nameid="+nameid +"&loginuse=admin&loginpas=" +pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    public static void getAiStrangeSwitchStatus(String did, String pwd){
        String cgi = "trans_cmd_string.cgi?cmd=2201&command=11&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    public static void setAiStrangeSwitchStatus(String did, String pwd, boolean whi_open, boolean str_open){
        // The flags are inverted, so an open switch sends disable=0. Example: whi_open true and
        // str_open false give whitelist_disable=0&stranger_disable=1.
        String cgi = "trans_cmd_string.cgi?cmd=2201&command=10&whitelist_disable=" + (whi_open?0:1) +
                "&stranger_disable="+ (str_open?0:1) +"&loginuse=admin&loginpas=" +pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    public static void setAiHttpMusic(String did, String cmd){
        // cmd is sent as the whole request and nothing is added, so it must already contain the
        // endpoint and credentials.
        String cgi = cmd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }
    public static void getAiToken(String did, String pwd){
        String cgi = "trans_cmd_string.cgi?cmd=2201&command=12&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }
    public static void setAiToken(String did, String cmd){
        // Like setAiHttpMusic, the caller's string is forwarded unchanged.
        String cgi = cmd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }
    public static void getDevicePlanOffWork(String deviceId,String pwd) {
        // The mark is the literal text mark, with type 7 and status=0 fixed; the query is logged
        // masked after sending.
        String cgi = "trans_cmd_string.cgi?cmd=2017&command=11&mark=mark&type=7&status=0&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(deviceId, cgi, 1);
        LogUtils.i(maskPwd(cgi));
    }

    public static void setAILeavePlan(String deviceId,String pwd, boolean isPdPlanOpen,Map<Integer,Integer> mapPdPlan){
        String plan="";
        // Looks up keys 1 to size, so the map must be keyed from 1 with no gaps, and a missing key
        // makes String.valueOf write null. Example: {1:5, 2:6} gives
        // &depart_detect_plan1=5&depart_detect_plan2=6, while {0:5, 1:6} gives plan1=6 and
        // plan2=null.
        for (int i=0; i<mapPdPlan.size(); i++){
            plan=plan+"&depart_detect_plan"+(i+1)+"="+String.valueOf(mapPdPlan.get(i+1));
        }
        String cgi="";
        cgi = "trans_cmd_string.cgi?cmd=2017&command=7&mark=mark"+plan+"&"+
                "&depart_detect_plan_enable="+(isPdPlanOpen? 1:0)+"&loginuse=admin&loginpas="+pwd+"&";
        NativeCaller.TransferMessage(deviceId, cgi, 1);
        VstcLog.L().print(maskPwd(cgi));
    }


    //哭声计划
    public static void getDevicePlanCry(String deviceId,String pwd) {
        // Same form as getDevicePlanOffWork with type 9.
        String cgi = "trans_cmd_string.cgi?cmd=2017&command=11&mark=mark&type=9&status=0&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(deviceId, cgi, 1);
        LogUtils.i(maskPwd(cgi));
    }

    public static void setAICryPlan(String deviceId,String pwd, boolean isPdPlanOpen,Map<Integer,Integer> mapPdPlan){
        String plan="";
        for (int i=0; i<mapPdPlan.size(); i++){
            // Uses the same 1-based key lookup as setAILeavePlan, with babycry_detect_plan keys.
            plan=plan+"&babycry_detect_plan"+(i+1)+"="+String.valueOf(mapPdPlan.get(i+1));
        }
        String cgi="";
        cgi = "trans_cmd_string.cgi?cmd=2017&command=9&mark=mark"+plan+"&"+
                "&babycry_detect_plan_enable="+(isPdPlanOpen? 1:0)+"&loginuse=admin&loginpas="+pwd+"&";
        NativeCaller.TransferMessage(deviceId, cgi, 1);
        VstcLog.L().print(maskPwd(cgi));
    }


    // 获取检测跟踪
    public static void getHumanTracking(String did, String pwd){
        String cgi = "trans_cmd_string.cgi?cmd=2127&command=1&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }
    // 设置检测跟踪
    public static void setHumanTracking(String did, String pwd, boolean open){
        // A boolean is mapped to 1 or 0, and only loginpas carries the password.
        String openCloe = open ? "1" : "0";
        String cgi = "trans_cmd_string.cgi?cmd=2127&command=0&enable=" + openCloe + "&loginuse=admin&loginpas=" + pwd ;
        NativeCaller.TransferMessage(did, cgi, 1);
    }
    //-------------humanFramed
    // 获取框人
    public static void gethumanFramed(String did, String pwd){
        String cgi = "trans_cmd_string.cgi?cmd=2126&command=1&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
    }
    // 设置框人
    public static void sethumanFramed(String did, String pwd, boolean open){
        String openCloe = open ? "1" : "0";
        // sensitive=6 goes out with every call, so toggling the frame flag also sends that
        // sensitivity on the cmd 2126 that setHumanSensitivity uses.
        String cgi = "trans_cmd_string.cgi?cmd=2126&command=0&sensitive=6&bHumanoidFrame=" + openCloe + "&loginuse=admin&loginpas=" + pwd ;
        NativeCaller.TransferMessage(did, cgi, 1);
    }

    //人脸检测计划
    public static void getDevicePlanfaceDetect(String deviceId,String pwd,String mark) {
        // The mark comes from the caller, with type 8 and status=0 fixed.
        String cgi = "trans_cmd_string.cgi?cmd=2017&command=11&mark="+mark+"&type=8&status=0&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(deviceId, cgi, 1);
        LogUtils.i(maskPwd(cgi));
    }

    public static void setAIFacePlan(String deviceId,String pwd,String mark, boolean isPdPlanOpen,Map<Integer,Integer> mapPdPlan){
        String plan="";
        for (int i=0; i<mapPdPlan.size(); i++){
            // Uses the 1-based lookup described for setAILeavePlan, with face_detect_plan keys.
            plan=plan+"&face_detect_plan"+(i+1)+"="+String.valueOf(mapPdPlan.get(i+1));
        }
        String cgi="";
        cgi = "trans_cmd_string.cgi?cmd=2017&command=8&mark="+mark+plan+"&"+
                "face_detect_plan_enable="+(isPdPlanOpen? 1:0)+"&loginuse=admin&loginpas="+pwd+"&";
        NativeCaller.TransferMessage(deviceId, cgi, 1);
        VstcLog.L().print(maskPwd(cgi));
    }


    //陌生人计划
    public static void getDevicePlanStranger(String deviceId,String pwd,String mark) {
        String cgi = "trans_cmd_string.cgi?cmd=2017&command=11&mark="+mark+"&type=9&status=0&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(deviceId, cgi, 1);
        LogUtils.i(maskPwd(cgi));
    }
    public static void setAIStrangerPlan(String deviceId,String pwd,String mark, boolean isPdPlanOpen,Map<Integer,Integer> mapPdPlan){
        String plan="";
        for (int i=0; i<mapPdPlan.size(); i++){
            // Uses the same 1-based lookup, with face_recognition_plan keys and a caller-chosen
            // mark.
            plan=plan+"&face_recognition_plan"+(i+1)+"="+String.valueOf(mapPdPlan.get(i+1));
        }
        String cgi="";
        cgi = "trans_cmd_string.cgi?cmd=2017&command=9&mark="+mark+plan+"&"+
                "&face_recognition_plan_enable="+(isPdPlanOpen? 1:0)+"&loginuse=admin&loginpas="+pwd+"&";
        NativeCaller.TransferMessage(deviceId, cgi, 1);
        VstcLog.L().print(maskPwd(cgi));
    }

    /**
     * 获取时间
     *
     * @param did
     */
    public static void getLeavingTime(String did, String pwd) {
        // Command 1 of cmd 2136 reads the detect time, and setLeavingTime writes it with command
        // 0.
        String cgi = "trans_cmd_string.cgi?cmd=2136&command=1&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
        LogUtils.i(maskPwd(cgi));
    }
    // {"RESULT":0,"detectTime":6,"cmd":2136,"mark":"123456789"}

    /**
     * 设置时间
     *
     * @param did
     * @param pwd
     * @param time
     */
    public static void setLeavingTime(String did, String pwd, int time) {
        // A time of 0 is raised to 1 before sending, and other values, including negatives, pass
        // through. Example: 0 sends detectTime=1 and 6 sends detectTime=6.
        time = time == 0 ? 1 : time;
        String cgi = "trans_cmd_string.cgi?cmd=2136&command=0&detectTime=" + time + "&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
        LogUtils.i(maskPwd(cgi));
    }

    /**
     * 获取烟雾计划
     *
     * @param did
     * @param pwd
     */
    public static void getDevicePlanSomke(String did, String pwd) {
        // The smoke plan uses cmd 2137: command 1 reads it, and setAISomkePlan writes enable with
        // command 0.
        String cgi = "trans_cmd_string.cgi?cmd=2137&command=1&loginuse=admin&loginpas=" + pwd;
        NativeCaller.TransferMessage(did, cgi, 1);
        LogUtils.i(maskPwd(cgi));
    }
    //{"mark":"123456789","enable":1,"RESULT":0}

    /**
     * 设置烟雾计划
     *
     * @param did
     * @param pwd
     * @param isOpen
     */
    public static void setAISomkePlan(String did, String pwd, boolean isOpen) {
        // isOpen maps to enable 1 or 0. The string ends in '&' and is logged masked after sending.
        String cgi = "trans_cmd_string.cgi?cmd=2137&command=0&&enable=" + (isOpen ? 1 : 0) + "&loginuse=admin&loginpas=" + pwd + "&";
        NativeCaller.TransferMessage(did, cgi, 1);
        VstcLog.L().print(maskPwd(cgi));
    }

}

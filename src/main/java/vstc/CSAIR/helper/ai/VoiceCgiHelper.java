/*
 * Reads and writes a device's per-alarm voice settings with trans_cmd_string.cgi command 2135,
 * sent through NativeCaller.TransferMessage, and fetches a list of local voices from a web API. A
 * caller first gives the device id and password with setParams. A get*Voice method then stores a
 * listener for one alarm type and sends a read request (command=1) for that voicetype. sortCgi
 * takes a reply string, builds an AiVoiceBean from its fields on the main thread, caches it per
 * type and passes it to that type's listener, and getRsumeStatus can later replay the cached bean.
 * setVoice and its wrappers send write requests (command=0), while getLocalVoiceList posts to the
 * server, saves the returned version and delivers the parsed list or a failure on the main thread.
 */
package vstc.CSAIR.helper.ai;

import com.common.itf.ActionCall;
import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.bean.ai.AiLocalVoiceBean;
import vstc.CSAIR.bean.ai.AiVoiceBean;
import vstc.CSAIR.rx.RxCallBack;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.JSONUtils;

import vstc2.nativecaller.NativeCaller;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.VscamApi;
import vstc2.utils.VstcLog;

/**
 * One shared instance, so the device id, password, listeners and cached beans are shared by every
 * caller that uses it.
 */
public class VoiceCgiHelper {
    /**
     * Holder idiom: the instance is created when InstanceHolder is first loaded, which happens on
     * the first call to l().
     */
    private static class InstanceHolder {
        private static VoiceCgiHelper helper = new VoiceCgiHelper();
    }

    public static final String ALARM_TYPE="alarm_type";
    /**
     * Voicetype codes: these numbers go out as voicetype= in requests and are matched as the
     * strings "0" to "6" in sortCgi and as cases in getRsumeStatus.
     */
    public static final int FACE_DETECTION=0;
    public static final int HUMAN_DETECTION=1;
    public static final int SMOKE_ALARM=2;
    public static final int MOTION_DETECTION=3;
    public static final int LEAVE_DETECTION=4;
    public static final int CRY_DETECTION=5;
    public static final int LEAVE_BACK_RECOGNITION=6;
    public static final int FACE_RECOGNITION=7;

    /**
     * Device id and password read by every request; because the helper is a singleton, calling
     * setParams for another device redirects all later requests to it.
     */
    private String did;
    private String pwd;
    /**
     * Last reply cached per type; sortCgi fills these, and getRsumeStatus and the getters read
     * them.
     */
    private AiVoiceBean aivoicebeanFaceDetection;
    private AiVoiceBean aivoicebeanHumanDetection;
    private AiVoiceBean aivoicebeanSmokeAlarm;
    private AiVoiceBean aivoicebeanMotionDetection;
    private AiVoiceBean aivoicebeanLeaveDetection;
    private AiVoiceBean aivoicebeanCryDetection;
    private AiVoiceBean aivoicebeanLeaveBackDetection;
    /**
     * Returns the same instance as getInstance.
     */
    public static VoiceCgiHelper l() {
        return InstanceHolder.helper;
    }

    public static VoiceCgiHelper getInstance() {
        return l();
    }



    /**
     * Listener for face detection replies; each listener field holds only the most recently
     * registered listener for its type.
     */
    private VoiceReslut faceDetectionInterface;
    //人型侦测
    private VoiceReslut humanDetectionInterface;
    //烟雾探测
    private VoiceReslut smokeAlarmInterface;
    //移动侦测
    private VoiceReslut motionDetectionInterface;
    //离开侦测
    private VoiceReslut leaveDetectionInterface;
    //离开侦测 回家返回信息
    private VoiceReslut leaveBackDetectionInterface;
    //哭声侦测
    private VoiceReslut cryDetectionInterface;

    /**
     * Must run before any get or set request, since each of them reads did and pwd.
     */
    public void setParams(String did, String pwd){
        this.did=did;
        this.pwd=pwd;
    }
    /**
     * Sends a read request (command=1) for one voicetype; nothing is returned here, and the result
     * reaches a listener only through sortCgi. The log line repeats the command with the password
     * replaced by ***.
     */
    private void getVoice(int type){
        NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2135&command=1&"
                + "voicetype=" + type + "&"
                + "loginuse=admin&loginpas="
                + pwd + "&", 1);
        VstcLog.L().print("trans_cmd_string.cgi?cmd=2135&command=1&"
                + "voicetype=" + type + "&"
                + "loginuse=admin&loginpas="
                + "***" + "&");
    }
    //获取人脸检测的声音
    public void getFaceVoice(VoiceReslut faceDetectionInterface){
        // The listener is stored before the request goes out, so the reply finds it; a second call
        // replaces the earlier listener for the same type.
        setFaceDetectionInterface(faceDetectionInterface);
        getVoice(0);
    }
    //获取人型检测的声音
    public void getHumanVoice(VoiceReslut faceDetectionInterface){
        setHumanDetectionInterface(faceDetectionInterface);
        getVoice(1);
    }
    //获取烟雾检测的声音
    public void getSmokeVoice(VoiceReslut faceDetectionInterface){
        setSmokeAlarmInterface(faceDetectionInterface);
        getVoice(2);
    }
    //获取移动侦测的声音
    public void getMotionVoice(VoiceReslut faceDetectionInterface){
        setMotionDetectionInterface(faceDetectionInterface);
        getVoice(3);
    }
    //获取离开侦测的声音
    public void getLeaveVoice(VoiceReslut faceDetectionInterface){
        setLeaveDetectionInterface(faceDetectionInterface);
        getVoice(4);
    }
    //离开侦测
    public void getLeaveBackVoice(VoiceReslut leaveDetectionInterface){
        setLeaveBackDetectionInterface(leaveDetectionInterface);
        // Passes the constant 6, the same value sortCgi matches for the leave-back branch.
        getVoice(LEAVE_BACK_RECOGNITION);
    }
    public void getCryVoice(VoiceReslut cryDetectionInterface){
        setCryDetectionInterface(cryDetectionInterface);
        // Cry detection is voicetype 5, matching CRY_DETECTION.
        getVoice(5);
    }

    /**
     * Every field is taken from the reply by its key, and quotes are stripped from filename and
     * url. The values are extracted on the calling thread, then the bean is built and delivered on
     * the main thread, so listeners may update UI. Example: a reply with voicetype=3 and switch=1
     * reaches only motionDetectionInterface, with a bean whose switchValue is "1".
     */
    public void sortCgi(String cgi){
        final String voicetype=  MyStringUtils.spitValue(cgi,"voicetype=");
        final String switchValue=  MyStringUtils.spitValue(cgi,"switch=");
        final String filename=  MyStringUtils.spitValue(cgi,"filename=").replace("\"","");
        final String url=  MyStringUtils.spitValue(cgi,"url=").replace("\"","");
        final String result=  MyStringUtils.spitValue(cgi,"result=");
        final String command=  MyStringUtils.spitValue(cgi,"command=");
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Each branch builds and caches a bean only when that type's listener is set; a
                // reply with no listener, or with a voicetype outside "0" to "6", is dropped and
                // leaves the cache unchanged.
                if(voicetype.equals("6")){
                    if(leaveBackDetectionInterface!=null){
                        aivoicebeanLeaveBackDetection=new AiVoiceBean(voicetype,switchValue,filename,url,result,command);
                        leaveBackDetectionInterface.result(aivoicebeanLeaveBackDetection);
                    }
                }
                if(voicetype.equals("0")){
                    if(faceDetectionInterface!=null){
                        aivoicebeanFaceDetection=new AiVoiceBean(voicetype,switchValue,filename,url,result,command);
                        faceDetectionInterface.result(aivoicebeanFaceDetection);
                    }
                }
                if(voicetype.equals("1")){
                    if(humanDetectionInterface!=null){
                        aivoicebeanHumanDetection=new AiVoiceBean(voicetype,switchValue,filename,url,result,command);
                        humanDetectionInterface.result(aivoicebeanHumanDetection);
                    }
                }
                if(voicetype.equals("2")){
                    if(smokeAlarmInterface!=null){
                        aivoicebeanSmokeAlarm=new AiVoiceBean(voicetype,switchValue,filename,url,result,command);
                        smokeAlarmInterface.result(aivoicebeanSmokeAlarm);
                    }
                }
                if(voicetype.equals("3")){
                    if(motionDetectionInterface!=null){
                        aivoicebeanMotionDetection=new AiVoiceBean(voicetype,switchValue,filename,url,result,command);
                        motionDetectionInterface.result(aivoicebeanMotionDetection);
                    }
                }
                if(voicetype.equals("4")){
                    if(leaveDetectionInterface!=null){
                        aivoicebeanLeaveDetection=new AiVoiceBean(voicetype,switchValue,filename,url,result,command);
                        leaveDetectionInterface.result(aivoicebeanLeaveDetection);
                    }
                }
                if(voicetype.equals("5")){
                    if(cryDetectionInterface!=null){
                        aivoicebeanCryDetection=new AiVoiceBean(voicetype,switchValue,filename,url,result,command);
                        cryDetectionInterface.result(aivoicebeanCryDetection);
                    }
                }
            }
        });

    }

    public void setFaceDetectionInterface(VoiceReslut faceDetectionInterface) {
        this.faceDetectionInterface = faceDetectionInterface;
    }

    public void setHumanDetectionInterface(VoiceReslut humanDetectionInterface) {
        this.humanDetectionInterface = humanDetectionInterface;
    }

    public void setSmokeAlarmInterface(VoiceReslut smokeAlarmInterface) {
        this.smokeAlarmInterface = smokeAlarmInterface;
    }

    public void setMotionDetectionInterface(VoiceReslut motionDetectionInterface) {
        this.motionDetectionInterface = motionDetectionInterface;
    }

    public void setLeaveDetectionInterface(VoiceReslut leaveDetectionInterface) {
        this.leaveDetectionInterface = leaveDetectionInterface;
    }

    public void setLeaveBackDetectionInterface(VoiceReslut leaveBackDetectionInterface) {
        this.leaveBackDetectionInterface = leaveBackDetectionInterface;
    }

    public void setCryDetectionInterface(VoiceReslut cryDetectionInterface) {
        this.cryDetectionInterface = cryDetectionInterface;
    }

    /**
     * Builds a write request (command=0). url is wrapped as JSON under the key url by
     * JSONUtils.getJson, then filename, switch=i and voicetype follow, and play=1 is added only
     * when isPlay is true. Example: filename a.mp3, i=1, voicetype=2 and isPlay false give
     * "&filename=a.mp3&switch=1&voicetype=2" before the login part. Values are concatenated as
     * they are, and filename must not be null because its length is logged first.
     */
    public void setVoice(String url,String filename,int i,int voicetype,boolean isPlay){
        String urlJsonStr = JSONUtils.getJson("url", url);
        LogTools.print("2135,fileName.length:" + filename.length());
        String cgi="trans_cmd_string.cgi?cmd=2135&command=0&urlJson=" + urlJsonStr
                + "&filename=" + filename + "&switch="+i+"&voicetype="+voicetype+(isPlay?"&play=1":"");
        // The password goes only into the sent message; the logged copy masks it.
        NativeCaller.TransferMessage(did,cgi+"&loginuse=admin&loginpas=" + pwd + "&", 1);
        VstcLog.L().print(cgi+"&loginuse=admin&loginpas=" + "***" + "&");
    }
    /**
     * Changes only the switch for one voicetype, sending no url, filename or play flag.
     */
    public void setVoice(int i,int voicetype){
        String cgi="trans_cmd_string.cgi?cmd=2135&command=0&switch="+i+"&voicetype="+voicetype;
        NativeCaller.TransferMessage(did,cgi+"&loginuse=admin&loginpas=" + pwd + "&", 1);
        VstcLog.L().print(cgi+"&loginuse=admin&loginpas=" + "***" + "&");
    }
    public void setVoice(String url,String filename,int i,int voicetype){
        setVoice(url, filename, i, voicetype, false);
    }
    /**
     * Same write as setVoice, but with play=1 added.
     */
    public void playVoice(String url,String filename,int i,int voicetype){
        setVoice(url, filename, i, voicetype, true);
    }
    /**
     * These wrappers fix voicetype to the matching constant and leave the play flag off.
     */
    public void setFaceAlarmVoice(String url,String filename,int i){
        setVoice(url,filename,i,FACE_DETECTION);
    }
    public void setHumanlarmVoice(String url,String filename,int i){
        setVoice(url,filename,i,HUMAN_DETECTION);
    }
    public void setSmokeAlarmVoice(String url,String filename,int i){
        setVoice(url,filename,i,SMOKE_ALARM);
    }
    public void setMotionAlarmVoice(String url,String filename,int i){
        setVoice(url,filename,i,MOTION_DETECTION);
    }
    public void setLeaveAlarmVoice(String url,String filename,int i){
        setVoice(url,filename,i,LEAVE_DETECTION);
    }
    public void setCryAlarmVoice(String url,String filename,int i){
        setVoice(url,filename,i,CRY_DETECTION);
    }
    /**
     * Getters return the last bean cached by sortCgi, or null before any reply for that type;
     * setters let callers replace or clear it.
     */
    public AiVoiceBean getAivoicebeanFaceDetection() {
        return aivoicebeanFaceDetection;
    }

    public void setAivoicebeanFaceDetection(AiVoiceBean aivoicebeanFaceDetection) {
        this.aivoicebeanFaceDetection = aivoicebeanFaceDetection;
    }

    public AiVoiceBean getAivoicebeanHumanDetection() {
        return aivoicebeanHumanDetection;
    }

    public void setAivoicebeanHumanDetection(AiVoiceBean aivoicebeanHumanDetection) {
        this.aivoicebeanHumanDetection = aivoicebeanHumanDetection;
    }

    public AiVoiceBean getAivoicebeanSmokeAlarm() {
        return aivoicebeanSmokeAlarm;
    }

    public void setAivoicebeanSmokeAlarm(AiVoiceBean aivoicebeanSmokeAlarm) {
        this.aivoicebeanSmokeAlarm = aivoicebeanSmokeAlarm;
    }

    public AiVoiceBean getAivoicebeanMotionDetection() {
        return aivoicebeanMotionDetection;
    }

    public void setAivoicebeanMotionDetection(AiVoiceBean aivoicebeanMotionDetection) {
        this.aivoicebeanMotionDetection = aivoicebeanMotionDetection;
    }

    public AiVoiceBean getAivoicebeanLeaveDetection() {
        return aivoicebeanLeaveDetection;
    }

    public void setAivoicebeanLeaveDetection(AiVoiceBean aivoicebeanLeaveDetection) {
        this.aivoicebeanLeaveDetection = aivoicebeanLeaveDetection;
    }

    public AiVoiceBean getAivoicebeanCryDetection() {
        return aivoicebeanCryDetection;
    }

    public void setAivoicebeanCryDetection(AiVoiceBean aivoicebeanCryDetection) {
        this.aivoicebeanCryDetection = aivoicebeanCryDetection;
    }

    public AiVoiceBean getAivoicebeanLeaveBackDetection() {
        return aivoicebeanLeaveBackDetection;
    }

    /**
     * Callback for sortCgi replies; result runs on the main thread with a new bean for each reply.
     */
    public  interface VoiceReslut{
        void result(AiVoiceBean aiVoiceBean);
    }
    /**
     * Replays the cached bean for type synchronously on the caller's thread. Nothing is called
     * when no bean is cached or when type is outside 0 to 6, so the caller gets no signal in those
     * cases.
     */
    public void getRsumeStatus(int type, ActionCall<AiVoiceBean> call){
        switch (type){
            case FACE_DETECTION:
                if(getAivoicebeanFaceDetection()!=null){
                    call.call(getAivoicebeanFaceDetection());
                }
            break;
            case HUMAN_DETECTION:
                if(getAivoicebeanHumanDetection()!=null){
                    call.call(getAivoicebeanHumanDetection());
                }
            break;
            case  SMOKE_ALARM:
                if(getAivoicebeanSmokeAlarm()!=null){
                    call.call(getAivoicebeanSmokeAlarm());
                }
            break;
            case MOTION_DETECTION:
                if(getAivoicebeanMotionDetection()!=null){
                    call.call(getAivoicebeanMotionDetection());
                }
            break;
            case LEAVE_DETECTION:
                if(getAivoicebeanLeaveDetection()!=null){
                    call.call(getAivoicebeanLeaveDetection());
                }
            break;
            case CRY_DETECTION:
                if(getAivoicebeanCryDetection()!=null){
                    call.call(getAivoicebeanCryDetection());
                }
                break;
            case LEAVE_BACK_RECOGNITION:
                if(getAivoicebeanLeaveBackDetection()!=null){
                    call.call(getAivoicebeanLeaveBackDetection());
                }
                break;
        }
    }
    /**
     * Asks the server for voices in the current language. Only a 200 reply whose body holds both
     * version and list is passed on: the version is saved under VOICE_VERSION, and the list is
     * parsed with Gson into AiLocalVoiceBean items on the main thread.
     */
    public void getLocalVoiceList(RxCallBack<List<AiLocalVoiceBean>> callBack){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("type", "voice");
            jsonObject.put("language", LanguageUtil.getCurrent());
            MySharedPreferenceUtil.getString(BaseApplication.getContext(),"VOICE_VERSION","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VscamApi.L().runPost(HttpConstants.LOCAL_VOICE_LIST, jsonObject.toString(), new ApiCallBack() {
            @Override
            public void onFailure(String e) {
                // Transport failures are reported with the fixed code 404 and the error text.
                onFailed(404,e,callBack);
            }

            @Override
            public void onResponse(int code, String result) {
                LogTools.print("LOCAL_VOICE_LIST=="+result);
                if(code==200){
                    try {
                        JSONObject resultObject=new JSONObject(result);
                        if(resultObject.has("version")&&resultObject.has("list")){
                            String version=JSONUtils.getString(resultObject,"version");
                            MySharedPreferenceUtil.putString(BaseApplication.getContext(),"VOICE_VERSION",version);
                            final String jsonResult=JSONUtils.getString(resultObject,"list");
                            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    List<AiLocalVoiceBean> list;
                                    Gson gson = new Gson();
                                    list=gson.fromJson(jsonResult,new TypeToken<List<AiLocalVoiceBean>>(){}.getType());
                                    callBack.onSuccess(list);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that is not valid JSON is reported with the HTTP code, here 200,
                        // and the parser's message.
                        onFailed(code,e.getMessage(),callBack);
                    }
                }else{
                    // Non-200 replies pass the code and the raw body to onFailed.
                    onFailed(code,result,callBack);
                }
            }
        });
    }
    /**
     * Posts the failure to the main thread, so the callback's onFailed, like onSuccess, always
     * runs there.
     */
    private void onFailed(final int type, final String result, final RxCallBack<List<AiLocalVoiceBean>> call){
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                call.onFailed(type,result);
            }
        });
    }
    /**
     * URL-decodes as UTF-8, so %XX escapes become characters and + becomes a space; for example
     * "a%20b+c" gives "a b c". Every Java runtime supports UTF-8, so in practice the catch does
     * not fire, and the input would be returned unchanged if it did.
     */
    public String getUtf8String(String urlString){
        try {
            urlString = URLDecoder.decode(urlString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return urlString;
    }

}

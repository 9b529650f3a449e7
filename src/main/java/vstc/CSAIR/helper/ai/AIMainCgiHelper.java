/*
 * Singleton driving the AI settings page. getAllCgi registers this object as the BridgeService
 * push-timing listener and points each of the five feature helpers' main listener at the matching
 * AiMainInterfaces method. It then requests the overall plan, human tracking, human framing and
 * each feature's plan. Replies return through PushTimingCallback and the two Deal methods, which
 * parse values and notify aiMainInterfaces on the main thread. setParams must run before
 * getAllCgi, because every request reads did and pwd.
 */
package vstc.CSAIR.helper.ai;

import com.common.util.MySharedPreferenceUtil;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.itf.AiMainInterfaces;
import vstc.CSAIR.itf.IsAlarmEnableInterfaces;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.CSAIR.utils.ThreadUtils;

import vstc2.nativecaller.Native_CGI;

public class AIMainCgiHelper implements BridgeService.PushTimingInterface {
    private String did;
    private String pwd;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }


    /**
     * The single page listener. It is replaced on each set and may be null, which every
     * notification checks.
     */
    private  AiMainInterfaces aiMainInterfaces;
    public void setAiMainInterfaces(AiMainInterfaces aiMainInterfaces) { this.aiMainInterfaces = aiMainInterfaces; }


    public static AIMainCgiHelper l() {
        return InstanceHolder.helper;
    }

    private void getHumanTracking(){
        Native_CGI.getHumanTracking(getDid(),getPwd());
    }

    /**
     * Stores the device id and password that every later request and the push filter rely on.
     */
    public void setParams(String did, String pwd) {
        this.setDid(did);
        this.setPwd(pwd);
    }

    /**
     * All listeners are wired before any request is sent, so a reply always finds its listener in
     * place.
     */
    public void getAllCgi() {
        BridgeService.setPushTimingInterfaceForFAiFragment(this);
        AICryAlarmCgiHelper.l().setMainInterfaces(new IsAlarmEnableInterfaces(){
            @Override
            public void isEnable(boolean planEnable) {
                if(aiMainInterfaces!=null)aiMainInterfaces.cryDetection(planEnable);
            }
        });
        AILeaveAlarmCgiHelper.l().setMainInterfaces(new IsAlarmEnableInterfaces(){
            @Override
            public void isEnable(boolean planEnable) {
                if(aiMainInterfaces!=null)aiMainInterfaces.offWordDetection(planEnable);
            }
        });

        AISomkeAlarmCgiHelper.l().setMainInterfaces(new IsAlarmEnableInterfaces(){
            @Override
            public void isEnable(boolean planEnable) {
                if(aiMainInterfaces!=null)aiMainInterfaces.smokeDetection(planEnable);
            }
        });
        AIStrangerAlarmCgiHelper.l().setMainInterfaces(new IsAlarmEnableInterfaces(){
            @Override
            public void isEnable(boolean planEnable) {
                if(aiMainInterfaces!=null)aiMainInterfaces.humanRecognition(planEnable);
            }
        });

        AIFaceDetectAlarmCgiHelper.l().setMainInterfaces(new IsAlarmEnableInterfaces(){
            @Override
            public void isEnable(boolean planEnable) {
                if(aiMainInterfaces!=null)aiMainInterfaces.humanDetectionAlarm(planEnable);
            }
        });



        // The user id comes from shared preferences and falls back to an empty string.
        String userid = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid","");

        // Reads the did and pwd fields directly, giving the same values as getDid and getPwd.
        Native_CGI.getDevicePlan(did,pwd,userid,2);
        //更新人形跟踪状态
        getHumanTracking();
        //更新人形框状态
        getHumanFramed();

        Native_CGI.getDevicePlan(did,pwd, userid,2);

        //宝宝哭啼
        AICryAlarmCgiHelper.l().getDevicePlan(getDid(),getPwd());
        //离家报警
        AILeaveAlarmCgiHelper.l().getDevicePlan(getDid(),getPwd());
        //烟火报警
        AISomkeAlarmCgiHelper.l().getDevicePlan(getDid(),getPwd());
        //陌生人检测
        AIStrangerAlarmCgiHelper.l().getDevicePlan(getDid(),getPwd(),null);
        //人脸检测
        AIFaceDetectAlarmCgiHelper.l().getDevicePlan(getDid(),getPwd());

    }
    public void peopleShapeDetection(final boolean isEnable) {
        // Returns at once when there is no listener. The check is repeated inside the task because
        // the listener may be cleared before the posted task runs.
        if(aiMainInterfaces==null) return;
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(aiMainInterfaces!=null)aiMainInterfaces.humanDetectionAlarm(isEnable);
            }
        });
    }

    /**
     * Sends the new value straight to the device. The new state reaches the page only when
     * personDetectionTrackingDeal or a push reports it.
     */
    public void setHumanTracking(boolean bEnable){
        Native_CGI.setHumanTracking(getDid(),getPwd(),bEnable);
    }

    private void getHumanFramed(){
        Native_CGI.gethumanFramed(getDid(),getPwd());
    }
    public void setHumanFramed(boolean isChecked){
        Native_CGI.sethumanFramed(getDid(),getPwd(),isChecked);
    }


    private static class InstanceHolder {
        private static AIMainCgiHelper helper = new AIMainCgiHelper();
    }

    /**
     * Receives pushes from BridgeService and uses only uuid, from and motion_push_enable.
     */
    @Override
    public void PushTimingCallback(String uuid, String MsgType, String from, String title, String Msg, String data, String alarmType
            , String accessId, String uid, String did, String pwd, String isWifi, String isOnline, String isPtz, String puId, String icon
            , String userId, String productAll, String simMsisdn, String simImei, String ioid, String iccId, String wan, String os, String motion_push_enable) {

        // Drops pushes for other devices: uuid must contain the current did. While did is unset,
        // every push is dropped.
        if (this.did == null || !uuid.contains(this.did))
            return;

        // The push must also come from the stored user id. When no id is stored, the empty string
        // is contained in any string, so this check passes.
        if (!from.contains(MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid",""))) {
            return;
        }

        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // "5" or "6" yields true; any other value, such as "4", yields false.
                boolean isEnable = motion_push_enable.equals("5") || motion_push_enable.equals("6");
                if(aiMainInterfaces!=null)aiMainInterfaces.HumanTracking(isEnable);
            }
        });
    }

    public void personDetectionTrackingDeal(String cgiresult) {
        MyStringUtils.spitValue(cgiresult, "command=");
        String enable = MyStringUtils.spitValue(cgiresult, "enable=");
        // A missing value or "-1" is treated as "0", so the listener gets false.
        if (enable == null||enable.equals("-1")) {
            enable = "0";
        }
        MyStringUtils.spitValue(cgiresult, "track_status=");
        final String finalEnable = enable;
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // "1" reports true and "0" reports false. Any other value, such as "2", notifies
                // nobody.
                if(finalEnable.equals("1")) {
                    if (aiMainInterfaces != null) aiMainInterfaces.personDetectionTracking(true);
                }else if(finalEnable.equals("0")){
                    if (aiMainInterfaces != null) aiMainInterfaces.personDetectionTracking(false);
                }
            }
        });
    }

    public void HumanFramedDeal(String cgiresult) {
        final String bHumanoidFrame = MyStringUtils.spitValue(cgiresult, "bHumanoidFrame=");
        MyStringUtils.spitValue(cgiresult, "sensitive=");

        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // "1" reports framing on and "0" reports it off. Any other value skips the
                // listener.
                if (bHumanoidFrame.equals("1")) {
                    if (aiMainInterfaces != null) aiMainInterfaces.humanFramed(true);
                } else if (bHumanoidFrame.equals("0")) {
                    if (aiMainInterfaces != null) aiMainInterfaces.humanFramed(false);
                }
            }
        });
    }

}

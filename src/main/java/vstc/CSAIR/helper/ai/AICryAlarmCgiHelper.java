/*
 * Singleton linking the baby-cry alarm setting to native CGI calls. getDevicePlan sends the
 * request. sort is then handed the reply text, reads its enable= value, and posts the on/off
 * result to the registered ResetPlanDeatils listener and the main listener on the main thread.
 * justEnable switches the alarm using did and pwd, which come only from setDid and setPwd;
 * getDevicePlan does not store its arguments.
 */
package vstc.CSAIR.helper.ai;

import java.util.HashMap;
import java.util.Map;

import vstc.CSAIR.itf.IsAlarmEnableInterfaces;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.CSAIR.utils.ThreadUtils;

import vstc2.nativecaller.Native_CGI;

public class AICryAlarmCgiHelper {
    private String did;
    private String pwd;
    public static AICryAlarmCgiHelper l() {
        return InstanceHolder.helper;
    }
    private ResetPlanDeatils mResetPlanDeatils;
    private Map<Integer, Integer> planList = new HashMap<>();

    private IsAlarmEnableInterfaces mainInterfaces;

    public void getDevicePlan(String did,String pwd) {
        Native_CGI.setBabyCall(did,pwd);
    }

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

    public void sort(String cgi) {
        MyStringUtils.spitValue(cgi, "command=");
        // Any value other than "0" counts as enabled. For example, "1" gives true and "0" gives
        // false.
        String enable = MyStringUtils.spitValue(cgi, "enable=");
        if (mResetPlanDeatils != null) {
            // Each listener is called through runOnMainThread rather than on the thread that
            // called sort.
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mResetPlanDeatils.planEnable(!"0".equals(enable));
                }
            });
        }
        if(mainInterfaces!=null) {
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mainInterfaces.isEnable(!"0".equals(enable));
                }
            });
        }
    }
    /**
     * Set by AIMainCgiHelper.getAllCgi. This one listener slot is replaced on each call.
     */
    public void setMainInterfaces(IsAlarmEnableInterfaces mainInterfaces) {
        this.mainInterfaces = mainInterfaces;
    }


    public interface ResetPlanDeatils {
        void planEnable(boolean planEnable);
        void planChange(Map<Integer, Integer> planEnable);
    }

    public void setmResetPlanDeatils(ResetPlanDeatils mResetPlanDeatils) {
        this.mResetPlanDeatils = mResetPlanDeatils;
    }

    public void justEnable(boolean planEnable) {
        // Uses the stored did and pwd, so setDid and setPwd must run first.
        Native_CGI.babyCallSwitch(getDid(),getPwd(),planEnable);
    }
    public void reSetPlan(boolean planEnable,Map<Integer, Integer> planList){
    }

    private static class InstanceHolder{
        private static AICryAlarmCgiHelper helper=new AICryAlarmCgiHelper();
    }
}

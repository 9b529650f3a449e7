/*
 * Singleton for the face-detection alarm plan. getDevicePlan requests the plan, passing the user
 * id read from shared preferences under "userid" (empty string if absent). sort parses the reply
 * with StringUtils.cgiConvert under the "face_detect_plan" key. It stores the parsed plan map in
 * planList and posts the enable flag and map to the listeners on the main thread. justEnable
 * re-sends the last stored map with a new flag, while reSetPlan sends a map the caller supplies.
 */
package vstc.CSAIR.helper.ai;

import com.common.util.MySharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.itf.IsAlarmEnableInterfaces;
import vstc.CSAIR.itf.PlanCallback;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ThreadUtils;

import vstc2.nativecaller.Native_CGI;

public class AIFaceDetectAlarmCgiHelper {
    private String did;
    private String pwd;
    public static AIFaceDetectAlarmCgiHelper l() {
        return InstanceHolder.helper;
    }
    private ResetPlanDeatils mResetPlanDeatils;
    /**
     * Holds the plan from the latest sort. It starts empty, so calling justEnable before any reply
     * sends an empty map.
     */
    private Map<Integer, Integer> planList = new HashMap<>();

    private IsAlarmEnableInterfaces mainInterfaces;
    public void getDevicePlan(String did,String pwd) {
        Native_CGI.getDevicePlanfaceDetect(did,pwd,MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", ""));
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
        StringUtils.cgiConvert("face_detect_plan",cgi, new PlanCallback() {
            @Override
            public void callback(String command, final String result, final String plan_enable,final Map<Integer, Integer> plan) {
                // The callback's map replaces the stored one; the two are not merged.
                planList=plan;
                if(mResetPlanDeatils!=null) {
                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // plan_enable "0" means disabled and any other value means enabled.
                            // The same flag also goes to the main listener below.
                            mResetPlanDeatils.planEnable(!plan_enable.equals("0"));
                            mResetPlanDeatils.planChange(plan);
                        }
                    });
                }
                if(mainInterfaces!=null) {
                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mainInterfaces.isEnable(!plan_enable.equals("0"));
                        }
                    });
                }
            }
        });
    }

    public interface ResetPlanDeatils {
        void planEnable(boolean planEnable);
        void planChange(Map<Integer, Integer> planEnable);
    }

    public void setmResetPlanDeatils(ResetPlanDeatils mResetPlanDeatils) {
        this.mResetPlanDeatils = mResetPlanDeatils;
    }

    /**
     * Keeps the current schedule and only changes the enable flag, using did and pwd from the
     * setters.
     */
    public void justEnable(boolean planEnable) {
        String userId = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "");
        Native_CGI.setAIFacePlan(getDid(),getPwd(),userId,planEnable,planList);
    }
    public void reSetPlan(boolean planEnable,Map<Integer, Integer> planList){
        // The user id is read again on each call, so a change in preferences takes effect
        // immediately.
        String userId = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "");
        Native_CGI.setAIFacePlan(getDid(),getPwd(),userId,planEnable,planList);
    }
    public void setMainInterfaces(IsAlarmEnableInterfaces mainInterfaces) {
        this.mainInterfaces = mainInterfaces;
    }
    private static class InstanceHolder{
        private static AIFaceDetectAlarmCgiHelper helper=new AIFaceDetectAlarmCgiHelper();
    }
}

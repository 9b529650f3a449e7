/*
 * Singleton for the leave-home alarm. getDevicePlan requests the plan. sort parses the reply under
 * the "depart_detect_plan" key, stores the plan map in planList, and posts the enable flag and map
 * to the listeners on the main thread. A second request/reply pair handles the detection time:
 * getLeavingTime asks the device, and dealLeavingTime reads detectTime= and passes it to
 * leaveTime. All writes use did and pwd set beforehand through setDid and setPwd.
 */
package vstc.CSAIR.helper.ai;

import java.util.HashMap;
import java.util.Map;

import vstc.CSAIR.itf.IsAlarmEnableInterfaces;
import vstc.CSAIR.itf.PlanCallback;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ThreadUtils;

import vstc2.nativecaller.Native_CGI;

public class AILeaveAlarmCgiHelper {
    private String did;
    private String pwd;

    public static AILeaveAlarmCgiHelper l() {
        return InstanceHolder.helper;
    }

    /**
     * Besides the plan flag and map, this listener also receives the detection time, through
     * leaveTime.
     */
    private AILeaveAlarmCgiHelper.ResetPlanDeatils mResetPlanDeatils;
    /**
     * Starts empty and is replaced on each sort. justEnable sends whatever map this holds at the
     * time of the call.
     */
    private Map<Integer, Integer> planList = new HashMap<>();
    private IsAlarmEnableInterfaces mainInterfaces;
    public void getDevicePlan(String did,String pwd) {
        Native_CGI.getDevicePlanOffWork(did,pwd);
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
        StringUtils.cgiConvert("depart_detect_plan",cgi, new PlanCallback() {
            @Override
            public void callback(String command, final String result, final String plan_enable,final Map<Integer, Integer> plan) {
                planList=plan;
                if(mResetPlanDeatils!=null) {
                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // "0" is disabled and any other value is enabled. The map goes to
                            // planChange unchanged.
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
        /**
         * Called only from dealLeavingTime, on the main thread.
         */
        void leaveTime(int time);
    }

    public void setmResetPlanDeatils(ResetPlanDeatils mResetPlanDeatils) {
        this.mResetPlanDeatils = mResetPlanDeatils;
    }

    public void justEnable(boolean planEnable) {
        // Resends the stored schedule with the new flag. If no reply has been parsed yet, the map
        // is empty.
        Native_CGI.setAILeavePlan(getDid(),getPwd(),planEnable,planList);
    }
    public void reSetPlan(boolean planEnable,Map<Integer, Integer> planList){

        Native_CGI.setAILeavePlan(getDid(),getPwd(),planEnable,planList);
    }
    public void setMainInterfaces(IsAlarmEnableInterfaces mainInterfaces) {
        this.mainInterfaces = mainInterfaces;
    }

    public void getLeavingTime() {
        Native_CGI.getLeavingTime(getDid(),getPwd());
    }
    public void setLeavingTime(int detectTime) {
        // The value is sent as given, with no range check here.
        Native_CGI.setLeavingTime(getDid(),getPwd(),detectTime);
    }

    public void dealLeavingTime(String cgi) {
        MyStringUtils.spitValue(cgi, "command=");
        // The value stays a string until the main-thread task parses it.
        final String detectTime = MyStringUtils.spitValue(cgi, "detectTime=");
        if(mResetPlanDeatils!=null) {
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // If spitValue yields "30", leaveTime receives 30. A non-numeric value makes
                    // Integer.valueOf throw NumberFormatException inside the posted task.
                    mResetPlanDeatils.leaveTime(Integer.valueOf(detectTime));
                }
            });
        }
    }
    private static class InstanceHolder{
        private static AILeaveAlarmCgiHelper helper=new AILeaveAlarmCgiHelper();
    }
}

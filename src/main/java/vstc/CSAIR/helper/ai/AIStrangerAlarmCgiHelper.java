/*
 * Singleton that reads and writes a device's stranger-detection plan through native CGI.
 * getDevicePlan stores the did, the pwd and an optional details listener, then sends a plan query
 * tagged with the user id from shared preferences. sort hands the device's reply to cgiConvert
 * under "face_recognition_plan", keeps the parsed plan map, and on the main thread reports the
 * enable state and plan to each listener that is set. reSetPlan writes an enable flag and a plan
 * back to the device, falling back to the last parsed plan when none is given. Credentials and
 * listeners stay in the singleton until they are replaced.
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

//陌生人检测
public class AIStrangerAlarmCgiHelper {
    private static class InstanceHolder {
        private static AIStrangerAlarmCgiHelper helper = new AIStrangerAlarmCgiHelper();
    }

    public static AIStrangerAlarmCgiHelper getInstance() {
        return AIStrangerAlarmCgiHelper.InstanceHolder.helper;
    }

    public static AIStrangerAlarmCgiHelper l() {
        return getInstance();
    }

    private ResetPlanDeatils mResetPlanDeatils;
    private IsAlarmEnableInterfaces mainInterfaces;
    private IsAlarmEnableInterfaces mainInterfacesSecondLevel;
    private Map<Integer, Integer> strangerPlanList = new HashMap<>();


    public void getDevicePlan(String did, String pwd,ResetPlanDeatils deatils) {
        // Passes null for both main listeners, and getPlan skips nulls, so main listeners
        // registered earlier stay in place.
        getPlan(did, pwd,deatils,null,null);
    }

    private void getPlan(String did, String pwd,ResetPlanDeatils deatils
            ,IsAlarmEnableInterfaces iMainInterfaces, IsAlarmEnableInterfaces iMainInterfacesSecondLevel) {
        setDid(did);
        setPwd(pwd);
        // User id comes from the "userid" preference and is an empty string when nothing is
        // stored.
        String uid = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "");
        // A null argument leaves the earlier listener registered instead of clearing it.
        if (deatils!=null){
            setmResetPlanDeatils(deatils);
        }
        if (iMainInterfaces!=null){
            setMainInterfaces(iMainInterfaces);
        }
        if (iMainInterfacesSecondLevel!=null){
            setMainInterfacesSecondLevel(iMainInterfacesSecondLevel);
        }

        // The answer does not come back here; it arrives later through sort.
        Native_CGI.getDevicePlanStranger(did, pwd, uid);
    }

    private String did;

    private String getDid() {
        return did;
    }

    private void setDid(String did) {
        this.did = did;
    }

    private String pwd;

    private String getPwd() {
        return pwd;
    }

    private void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void sort(String content) {

        StringUtils.cgiConvert("face_recognition_plan", content, new PlanCallback() {
            @Override
            public void callback(String command, String plan_id, String plan_enable, Map<Integer, Integer> plan) {
                // Kept so that a later reSetPlan(enable, null) can send back the plan the device
                // last reported.
                strangerPlanList = plan;
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mResetPlanDeatils!=null){
                            // Anything but "0" counts as enabled, so "1" or "2" both report true.
                            mResetPlanDeatils.planEnable(!plan_enable.equals("0"));
                            // planChange receives the same map object that is stored in
                            // strangerPlanList.
                            mResetPlanDeatils.planChange(plan);
                        }
                        if (mainInterfaces!=null){
                            mainInterfaces.isEnable(!plan_enable.equals("0"));
                        }
                        if (mainInterfacesSecondLevel!=null){
                            mainInterfacesSecondLevel.isEnable(!plan_enable.equals("0"));
                        }

                    }
                });
            }
        });

    }

    public void setmResetPlanDeatils(ResetPlanDeatils mResetPlanDeatils) {
        this.mResetPlanDeatils = mResetPlanDeatils;
    }


    public void reSetPlan(boolean enable, Map<Integer, Integer> plan) {
        // A null plan resends the last plan parsed by sort, or the empty map created with the
        // instance if sort has not yet run.
        if (plan==null){
            String uid = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "");
            Native_CGI.setAIStrangerPlan(getDid(), getPwd(), uid, enable, strangerPlanList);
        }else{
            String uid = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "");
            Native_CGI.setAIStrangerPlan(getDid(), getPwd(), uid, enable, plan);
        }

    }


    public void setMainInterfaces(IsAlarmEnableInterfaces mainInterfaces) {
        this.mainInterfaces = mainInterfaces;
    }

    public void setMainInterfacesSecondLevel(IsAlarmEnableInterfaces mainInterfacesSecondLevel) {
        this.mainInterfacesSecondLevel = mainInterfacesSecondLevel;
    }

    public interface ResetPlanDeatils {
        /**
         * 是否开启
         *
         * @param enable
         */
        void planEnable(boolean enable);

        /**
         * 计划改变
         *
         * @param plan
         */
        void planChange(Map<Integer, Integer> plan);


    }
}

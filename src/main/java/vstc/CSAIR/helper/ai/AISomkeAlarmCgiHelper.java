/*
 * Singleton that sends smoke-detection plan requests to the native CGI layer and passes the
 * device's reply on to listeners. getDevicePlan queries the device with the did and pwd given to
 * it. sort reads the reply's "enable=" value and posts the result, on the main thread, to each of
 * the two listeners that has been set. justEnable and reSetPlan write the enable flag using the
 * did and pwd held by setDid and setPwd, so those setters must be called first.
 */
package vstc.CSAIR.helper.ai;

import java.util.HashMap;
import java.util.Map;

import vstc.CSAIR.itf.IsAlarmEnableInterfaces;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.CSAIR.utils.ThreadUtils;

import vstc2.nativecaller.Native_CGI;

//烟雾检测
public class AISomkeAlarmCgiHelper {
    /**
     * Holder idiom: class initialization creates the single instance on the first call to
     * getInstance, and the JVM guards it against concurrent first use.
     */
    private static class InstanceHolder {
        private static AISomkeAlarmCgiHelper helper = new AISomkeAlarmCgiHelper();
    }

    public static AISomkeAlarmCgiHelper getInstance() {
        return InstanceHolder.helper;
    }

    public static AISomkeAlarmCgiHelper l() {
        return getInstance();
    }

    private ResetPlanDeatils mResetPlanDeatils;
    private IsAlarmEnableInterfaces mainInterfaces;
    private Map<Integer, Integer> planList = new HashMap<>();

    public void getDevicePlan(String did, String pwd) {
        Native_CGI.getDevicePlanSomke(did, pwd);
    }

    private String did;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    private String pwd;

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void sort(String content) {
        String command = MyStringUtils.spitValue(content, "command=");
        // Only the exact value "1" counts as enabled; any other value is reported to both
        // listeners as disabled.
        final String plan_enable= MyStringUtils.spitValue(content, "enable=");
        if (mResetPlanDeatils != null) {
            // Listeners are called on the main thread, since sort may run on whatever thread
            // delivers the CGI reply.
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mResetPlanDeatils.planEnable(plan_enable.equals("1"));
                }
            });
        }
        if (mainInterfaces != null) {
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mainInterfaces.isEnable(plan_enable.equals("1"));
                }
            });
        }
    }

    public void setmResetPlanDeatils(ResetPlanDeatils mResetPlanDeatils) {
        this.mResetPlanDeatils = mResetPlanDeatils;
    }

    public void justEnable(boolean enable) {
        Native_CGI.setAISomkePlan(getDid(), getPwd(), enable);
    }

    /**
     * Sends the same request as justEnable, with the stored did and pwd.
     */
    public void reSetPlan(boolean enable, Map<Integer, Integer> plan) {
        Native_CGI.setAISomkePlan(getDid(), getPwd(), enable);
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

    public void setMainInterfaces(IsAlarmEnableInterfaces mainInterfaces) {
        this.mainInterfaces = mainInterfaces;
    }
}

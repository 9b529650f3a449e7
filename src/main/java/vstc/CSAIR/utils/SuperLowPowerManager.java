/*
 * Sends low-power and DV sleep commands to one device through NativeCaller, and relays replies to
 * a registered callback on the main thread. init stores the device id and password, registers the
 * callback and, only when the saved support value for that device qualifies, sends commands 1 and
 * 11. The later command methods reuse the stored id and password, so init or the setters must run
 * first. All callers of l() share one device, password and callback.
 */
package vstc.CSAIR.utils;

import com.common.util.MySharedPreferenceUtil;

import vstc.CSAIR.BaseApplication;

import vstc2.nativecaller.NativeCaller;

public class SuperLowPowerManager {

    public interface LowPowerActionCall{
       void superLowPowrAction(String value);
       void dvModeChager(String value);
       void supportSuperLowpower(boolean enable);
    }
    private static class LowPowerHolder{
        private static SuperLowPowerManager lowPowerManager = new SuperLowPowerManager();
    }
    /**
     * Returns the lazily created single instance held by LowPowerHolder.
     */
    public static SuperLowPowerManager l(){
        return LowPowerHolder.lowPowerManager;
    }

    private LowPowerActionCall lowPowerActionCall;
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

    public void init(String did,String pwd,LowPowerActionCall supportLowPowerAble){
        setDid(did);
        setPwd(pwd);
        setLowPowerActionCall(supportLowPowerAble);
        String supportLowPower = MySharedPreferenceUtil.getSupportLowPower(BaseApplication.getContext(), did);
        // Only "3" or "4" yields true; every other stored value, including "-1" and "0", skips the
        // two commands.
        boolean supportLowpower = ((!supportLowPower.equals("-1") && !supportLowPower.equals("0") && (supportLowPower.equals("3") || supportLowPower.equals("4"))) ? true : false);
        if(supportLowpower){
            NativeCaller.TransferMessage(did,"trans_cmd_string.cgi?cmd=2106&command=1&&loginuse=admin&loginpas="+pwd,1);
            NativeCaller.TransferMessage(did,"trans_cmd_string.cgi?cmd=2106&command=11&&loginuse=admin&loginpas="+pwd,1);
        }
   }
    public void setLowPowerActionCall(LowPowerActionCall lowPowerActionCall) {
        this.lowPowerActionCall = lowPowerActionCall;
    }
    private String mDvMode = "";
    public void serviceCall(String cgi_str){
        // With no callback registered, replies are dropped before anything is scheduled.
        if(lowPowerActionCall == null) return;
        // Reply handling is moved to the main thread, so callback implementations run there.
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Matching is by substring, and lowPower is checked first, so a reply containing
                // both keys reports only lowPower.
                if(cgi_str.contains("lowPower")){
                    String value = MyStringUtils.spitValue(cgi_str,"lowPower=");
                    lowPowerActionCall.superLowPowrAction(value);
                }else if(cgi_str.contains("DvModeSleepSwitch")){
                    String value = MyStringUtils.spitValue(cgi_str, "DvModeSleepSwitch=");
                    // value+"" turns a null value into the string "null".
                    mDvMode = value+"";
                    lowPowerActionCall.dvModeChager(value);
                }
            }
        });
    }

    /**
     * Both DV methods send command 12 and differ only in DvModeSleepSwitch: 0 here, 1 in
     * dvModeRecord.
     */
    public void dvModeSupperLopower(){
        NativeCaller.TransferMessage(getDid(),"trans_cmd_string.cgi?cmd=2106&command=12&DvModeSleepSwitch=0&&loginuse=admin&loginpas="+getPwd(),1);
    }
    public void dvModeRecord(){
        NativeCaller.TransferMessage(getDid(),"trans_cmd_string.cgi?cmd=2106&command=12&DvModeSleepSwitch=1&&loginuse=admin&loginpas="+getPwd(), 1);
    }

    /**
     * The three lowPower methods send command 2 with lowPower 0, 30 or 10000, the same key that
     * serviceCall parses from replies.
     */
    public void LowPowrClose(){
        NativeCaller.TransferMessage(getDid(),"trans_cmd_string.cgi?cmd=2106&command=2&lowPower=0&loginuse=admin&loginpas="+getPwd(), 1);
    }

    public void LowPowrOpen(){
        NativeCaller.TransferMessage(getDid(),"trans_cmd_string.cgi?cmd=2106&command=2&lowPower=30&loginuse=admin&loginpas="+getPwd(), 1);
    }

    public void superLowPowrOpen(){
        NativeCaller.TransferMessage(getDid(),"trans_cmd_string.cgi?cmd=2106&command=2&lowPower=10000&loginuse=admin&loginpas="+getPwd(), 1);
    }
}

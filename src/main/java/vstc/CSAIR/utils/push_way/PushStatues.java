/*
 * Holds one device's on/off choice for each alert channel (app, email, voice, sms, wechat) plus an
 * app_beep string, read and written through plain getters and setters.
 */
package vstc.CSAIR.utils.push_way;

public class PushStatues {

    /**
     * Field names double as JSON keys: Gson fills them by name from the object
     * PushWayHelper.update writes, so renaming a field stops stored settings from being read back
     * into it.
     */
    private boolean app;
    private String app_beep;
    private boolean email;
    private boolean voice;
    private boolean sms;
    private boolean wechat;

    public PushStatues(boolean app, String app_beep,  boolean email, boolean voice, boolean sms, boolean wechat) {
        this.app = app;
        this.app_beep = app_beep;
        this.email = email;
        this.voice = voice;
        this.sms = sms;
        this.wechat = wechat;
    }


    public boolean isApp() {
        return app;
    }

    public void setApp(boolean app) {
        this.app = app;
    }

    public String getApp_beep() {
        return app_beep;
    }

    public void setApp_beep(String app_beep) {
        this.app_beep = app_beep;
    }

    public boolean isEmail() {
        return email;
    }

    public void setEmail(boolean email) {
        this.email = email;
    }

    public boolean isVoice() {
        return voice;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }

    public boolean isSms() {
        return sms;
    }

    public void setSms(boolean sms) {
        this.sms = sms;
    }

    public boolean isWechat() {
        return wechat;
    }

    public void setWechat(boolean wechat) {
        this.wechat = wechat;
    }
}

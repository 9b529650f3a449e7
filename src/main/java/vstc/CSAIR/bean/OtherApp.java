/*
 * Holds three install results as Strings set in the order Alipay, WeChat, Google; since all three
 * share one type, swapping constructor arguments at a call site silently swaps the flags.
 */
package vstc.CSAIR.bean;

/**
 * Whether the Alipay, WeChat and Google apps are installed, as PackUtils reports them.
 */
public class OtherApp {

    /**
     * Null only if null is passed in or set.
     */
    private String ali;
    private String wechat;
    private String google;

    public OtherApp(String ali, String wechat, String google) {
        this.ali = ali;
        this.wechat = wechat;
        this.google = google;
    }

    public String getAli() {
        return ali;
    }

    public void setAli(String ali) {
        this.ali = ali;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getGoogle() {
        return google;
    }

    public void setGoogle(String google) {
        this.google = google;
    }
}

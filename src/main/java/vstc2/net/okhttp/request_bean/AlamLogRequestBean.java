package vstc2.net.okhttp.request_bean;

/**
 * Body of a day's alarm log query (/push/log/show) for one device and day (yyyyMMdd); sent as JSON by Gson.
 */
public class AlamLogRequestBean {
    private String userid;
    private String authkey;
    private String date;
    private String uid;

    public AlamLogRequestBean(String userid, String authkey, String date, String uid) {
        this.userid = userid;
        this.authkey = authkey;
        this.date = date;
        this.uid = uid;
    }
}

package vstc2.net.okhttp.request_bean;

/**
 * Body of a day's D1 push log query (/push/D1/log/show) for one device and day (yyyyMMdd); sent as JSON by Gson.
 */
public class D1RequestBean {
    private String userid;
    private String authkey;
    private String date;
    private String uid;

    public D1RequestBean(String userid, String authkey, String date, String uid) {
        this.userid = userid;
        this.authkey = authkey;
        this.date = date;
        this.uid = uid;
    }
}

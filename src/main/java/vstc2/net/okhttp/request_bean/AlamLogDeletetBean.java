package vstc2.net.okhttp.request_bean;

/**
 * Body of a alarm log delete request (/push/log/delete) for one device and day (yyyyMMdd); sent as JSON by Gson.
 */
public class AlamLogDeletetBean {
    private String userid;
    private String authkey;
    private String date;
    private String uid;

    public AlamLogDeletetBean(String userid, String authkey, String date, String uid) {
        this.userid = userid;
        this.authkey = authkey;
        this.date = date;
        this.uid = uid;
    }
}

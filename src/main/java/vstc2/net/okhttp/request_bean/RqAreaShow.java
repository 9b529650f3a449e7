package vstc2.net.okhttp.request_bean;

/**
 * Body of the cloud storage area query (/D004/area/show), sent as JSON by Gson.
 */
public class RqAreaShow {
    private String authkey;
    private String uid;
    private String userid;

    public RqAreaShow(String authkey, String uid, String userid) {
        this.authkey = authkey;
        this.uid = uid;
        this.userid = userid;
    }
}

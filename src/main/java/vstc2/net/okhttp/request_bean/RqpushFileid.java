package vstc2.net.okhttp.request_bean;

/**
 * Body of the push file lookup (/push/fileid): the files of one push message, of one service type
 * (e.g. "D005"); sent as JSON by Gson.
 */
public class RqpushFileid {
    private String userid;
    private String authkey;
    private String fileid;
    private String type;

    public RqpushFileid(String userid, String authkey, String fileid, String type) {
        this.userid = userid;
        this.authkey = authkey;
        this.fileid = fileid;
        this.type = type;
    }
}

package vstc2.net.okhttp.request_bean;

/**
 * Body of the D1 push picture query (/push/D1/imgurl); sent as JSON by Gson.
 */
public class D1PicBean {
    private String userid;
    private String fileid;
    private String authkey;

    public D1PicBean(String userid, String fileid, String authkey) {
        this.userid = userid;
        this.fileid = fileid;
        this.authkey = authkey;
    }
}

package vstc.CSAIR.bean.affair;

import java.io.Serializable;

/**
 * A picture-doorbell push handed to the home screen in an Intent (extra "affair"): the
 * bell's uid, when it rang and where its picture is.
 */
public class PushAffair implements Serializable {

    private String uid;
    private String time;
    private String imgurl;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}

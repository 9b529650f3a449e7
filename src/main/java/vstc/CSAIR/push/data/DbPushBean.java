package vstc.CSAIR.push.data;

import com.google.gson.Gson;

/**
 * A push received from Firebase: time (Unix seconds), alert text, event, camera uid, TF card
 * file, device type, alarm dz code and picture address. Its text form is the JSON that the push
 * screen reads back (keys as the field names).
 */
public class DbPushBean {

    private String time;
    private String alert;
    private String event;
    private String uid;
    private String tfcard;
    private String type;
    private String dz;
    private String imgurl;

    public DbPushBean(String time, String alert, String event, String uid, String tfcard,
                      String type, String dz, String imgurl) {
        this.time = time;
        this.alert = alert;
        this.event = event;
        this.uid = uid;
        this.tfcard = tfcard;
        this.type = type;
        this.dz = dz;
        this.imgurl = imgurl;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

package vstc.CSAIR.bean.results;

import java.io.Serializable;

/**
 * One alarm message of the message centre: the camera's uid, the alarm's dz code and type, and
 * its date. Messages sort by date (a missing date first).
 */
public class MsgCenterDeatilsBean implements Serializable, Comparable<MsgCenterDeatilsBean> {

    private String uid;
    private String dz;
    private String type;
    private String date;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDz() {
        return dz;
    }

    public void setDz(String dz) {
        this.dz = dz;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public int compareTo(MsgCenterDeatilsBean other) {
        if (date == null) {
            return other.date == null ? 0 : -1;
        }
        return other.date == null ? 1 : date.compareTo(other.date);
    }
}

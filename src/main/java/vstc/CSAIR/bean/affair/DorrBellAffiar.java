package vstc.CSAIR.bean.affair;

import java.io.Serializable;

/**
 * A doorbell ring passed to the ring screen in an Intent: the bell's uid and login, when it
 * rang, the bell's name and the event text.
 */
public class DorrBellAffiar implements Serializable {

    private String uid;
    private String user;
    private String pwd;
    private String date;
    private String linkname;
    private String event;

    public DorrBellAffiar(String uid, String user, String pwd, String date, String linkname, String event) {
        this.uid = uid;
        this.user = user;
        this.pwd = pwd;
        this.date = date;
        this.linkname = linkname;
        this.event = event;
    }

    public String getUid() {
        return uid;
    }

    public String getUser() {
        return user;
    }

    public String getPwd() {
        return pwd;
    }

    public String getDate() {
        return date;
    }

    public String getLinkname() {
        return linkname;
    }

    public String getEvent() {
        return event;
    }
}

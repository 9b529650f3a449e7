/*
 * A plain holder whose fields are written and read only through their setters and getters,
 * unchanged. Unset strings are null and typezoom is 0.
 */
package vstc.CSAIR.bean;

import java.io.Serializable;

/**
 * The camera behind an alarm screen: who raised it, its login and what happened when.
 */
public class AlarmDevice implements Serializable {

    /**
     * Serializable lets the whole object travel in a Bundle or Intent extra. With no
     * serialVersionUID, Java derives one from the class shape, so adding or removing fields makes
     * earlier serialized copies unreadable.
     */
    private String id;
    private String name;
    private String user;
    private String devPwd;
    private String event;
    private String time;
    private String status;
    private String linktype;
    /**
     * The only int field; it reads 0 until set.
     */
    private int typezoom;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getDevPwd() {
        return devPwd;
    }

    public void setDevPwd(String devPwd) {
        this.devPwd = devPwd;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLinktype() {
        return linktype;
    }

    public void setLinktype(String linktype) {
        this.linktype = linktype;
    }

    public int getTypezoom() {
        return typezoom;
    }

    public void setTypezoom(int typezoom) {
        this.typezoom = typezoom;
    }
}

/*
 * Plain holder for one doorbell's details; every field is a String kept exactly as set, so the
 * date is text and is never parsed here. Being Serializable, it can travel whole in an Intent or
 * Bundle extra, and renaming or retyping a field changes that serialized form.
 */
package vstc.CSAIR.bean;

import java.io.Serializable;

/**
 * The doorbell behind a ring screen: its uid, login, name, event and the time it rang.
 */
public class DoorBellDevice implements Serializable {

    private String did;
    private String name;
    private String user;
    private String devPwd;
    private String event;
    /**
     * Stored as given, with no check of its format.
     */
    private String date;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}

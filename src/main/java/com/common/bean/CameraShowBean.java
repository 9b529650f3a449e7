package com.common.bean;

/**
 * A camera of the home list with the time it was set up, for sorting the list.
 */
public class CameraShowBean {
    private String uid;
    private long time;

    public CameraShowBean(String uid, long time) {
        this.uid = uid;
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public long getTime() {
        return time;
    }
}

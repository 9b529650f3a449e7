package com.common.bean;

/**
 * One entry of a scene's device list: a linked camera (source 0) or a sensor zone (source 1),
 * with its alarm flag and connection status.
 */
public class SmartZoneBean {
    private String id;
    private String name;
    /** 0 linked camera, 1 sensor zone. */
    private int source;
    /** Alarm setting of the zone; -1 when unknown. */
    private int isFlagstatus;
    private int enFlag;
    /** P2P connection status of a camera. */
    private int status;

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

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getisFlagstatus() {
        return isFlagstatus;
    }

    public void setisFlagstatus(int isFlagstatus) {
        this.isFlagstatus = isFlagstatus;
    }

    public void setEnFlag(int enFlag) {
        this.enFlag = enFlag;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "SmartZoneBean{id='" + id + "', name='" + name + "', source=" + source
                + ", isFlagstatus=" + isFlagstatus + ", enFlag=" + enFlag + ", status=" + status + "}";
    }
}

/*
 * A serializable carrier for one push notification: a date, an optional video time string, an
 * alarm type and a device id. All four are set together through the constructor and can be read or
 * replaced one at a time. The fixed serialVersionUID of 12L must stay the same, or copies
 * serialized under the old value will fail to deserialize.
 */
package com.mirobex.msg_center.bean;

import java.io.Serializable;

public class PushBean implements Serializable {

    /**
     * 指定一个标识
     */
    private static final long serialVersionUID = 12L;
    private String date;//推送时间 eg：2016-08-10
    private String tfString;//如果车存在空间，并且新录了视频，我们给他提示打开视频或的提示，点击后就是直接把视频时间传过去 有的话就是 20160808192243
    private String alter;//告警需要的类型
    private String uid;//cid

    /**
     * There is no no-arg constructor, so every instance starts with all four fields supplied,
     * though any of them may be null.
     */
    public PushBean(String date, String tfString, String alter, String uid) {
        this.date = date;
        this.tfString = tfString;
        this.alter = alter;
        this.uid = uid;
    }

    public String getTfString() {
        return tfString;
    }

    public void setTfString(String tfString) {
        this.tfString = tfString;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAlter() {
        return alter;
    }

    public void setAlter(String alter) {
        this.alter = alter;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "PushBean{" +
                "date='" + date + '\'' +
                ", tfString='" + tfString + '\'' +
                ", alter='" + alter + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}

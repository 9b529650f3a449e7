package com.mirobex.msg_center.bean;

/**
 * One entry of the cloud play-address reply for a face-recognition message; Gson fills it.
 */
public class AiFaceBean {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

package com.common.bean;

/**
 * One entry of the TechnicalSupport.json asset: a device model and its instruction pages in
 * Chinese, English and Thai.
 */
public class TechnicalBean {
    private String name;
    private String link;
    private String link_en;
    private String link_th;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink_en() {
        return link_en;
    }

    public void setLink_en(String link_en) {
        this.link_en = link_en;
    }

    public String getLink_th() {
        return link_th;
    }

    public void setLink_th(String link_th) {
        this.link_th = link_th;
    }
}

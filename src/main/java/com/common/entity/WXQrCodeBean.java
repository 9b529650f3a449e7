package com.common.entity;

/**
 * Answer of the WeChat binding request: the address of the QR code to scan.
 */
public class WXQrCodeBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

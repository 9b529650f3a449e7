package vstc.CSAIR.helper.bean;

import android.content.Intent;

/**
 * A camera model offered on the add-camera screen: its name, picture, its product pages (Chinese
 * and international site) and the Intent that starts adding it.
 */
public class AddCamBean {

    private String name;
    private int imgRes;
    private String cnUrl;
    private String enUrl;
    private Intent intent;

    public AddCamBean(String name, int imgRes, String cnUrl, String enUrl, Intent intent) {
        this.name = name;
        this.imgRes = imgRes;
        this.cnUrl = cnUrl;
        this.enUrl = enUrl;
        this.intent = intent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public String getCnUrl() {
        return cnUrl;
    }

    public void setCnUrl(String cnUrl) {
        this.cnUrl = cnUrl;
    }

    public String getEnUrl() {
        return enUrl;
    }

    public void setEnUrl(String enUrl) {
        this.enUrl = enUrl;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}

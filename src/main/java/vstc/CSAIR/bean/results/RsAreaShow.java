package vstc.CSAIR.bean.results;

/**
 * The cloud storage offer for a camera's area, as the area request returns it: the licence key
 * and the page address.
 */
public class RsAreaShow {

    private String licenseKey;
    private String url;

    public String getLicenseKey() {
        return licenseKey;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

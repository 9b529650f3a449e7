package vstc2.net.okhttp.request_bean;

import java.util.List;

/**
 * Body of the cloud recording address query (/D004/file/url): the recording times, the device's
 * license key and the device; sent as JSON by Gson.
 */
public class VideoAddresseRequestBean {
    private List<String> time;
    private String licenseKey;
    private String uid;

    public VideoAddresseRequestBean(List<String> time, String licenseKey, String uid) {
        this.time = time;
        this.licenseKey = licenseKey;
        this.uid = uid;
    }
}

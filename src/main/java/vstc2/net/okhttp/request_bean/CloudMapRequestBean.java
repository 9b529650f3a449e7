package vstc2.net.okhttp.request_bean;

import java.util.List;

/**
 * Body of the cloud recording map query (/D004/map/show): the device, the days asked for and the
 * device's license key; sent as JSON by Gson.
 */
public class CloudMapRequestBean {
    private String uid;
    private List<String> time;
    private String licenseKey;

    public CloudMapRequestBean(String uid, List<String> time, String licenseKey) {
        this.uid = uid;
        this.time = time;
        this.licenseKey = licenseKey;
    }
}

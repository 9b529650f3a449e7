package vstc2.net.okhttp.request_bean;

/**
 * Body of a cloud storage (D004) order; sent as JSON by Gson.
 */
public class D004OrederBean {
    private String serviceType;
    private String plantType;
    private String businessId;
    private String uid;
    private String userId;
    private String localType;
    private String isSandBox;

    public D004OrederBean(String serviceType, String plantType, String businessId, String uid,
                          String userId, String localType, String isSandBox) {
        this.serviceType = serviceType;
        this.plantType = plantType;
        this.businessId = businessId;
        this.uid = uid;
        this.userId = userId;
        this.localType = localType;
        this.isSandBox = isSandBox;
    }
}

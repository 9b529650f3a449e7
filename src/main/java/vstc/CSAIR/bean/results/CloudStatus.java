package vstc.CSAIR.bean.results;

/**
 * A camera's cloud storage plan as the status request returns it; type "404" means none was
 * bought.
 */
public class CloudStatus {

    private String type;
    private String expirationTime;

    public CloudStatus(String type, String expirationTime) {
        this.type = type;
        this.expirationTime = expirationTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }
}

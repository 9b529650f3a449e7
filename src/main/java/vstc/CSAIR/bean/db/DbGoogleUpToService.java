package vstc.CSAIR.bean.db;

/**
 * A Google Play order whose report to the payment server has not succeeded yet: the order id
 * and the JSON parameters to send again.
 */
public class DbGoogleUpToService {

    private int id;
    private String orderId;
    private String params;

    public DbGoogleUpToService() {
    }

    public DbGoogleUpToService(String orderId, String params) {
        this.orderId = orderId;
        this.params = params;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}

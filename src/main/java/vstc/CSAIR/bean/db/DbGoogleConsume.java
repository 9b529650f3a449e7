package vstc.CSAIR.bean.db;

/**
 * A Google Play product bought but not yet consumed; kept until the purchase is consumed.
 */
public class DbGoogleConsume {

    private int id;
    private String productId;

    public DbGoogleConsume() {
    }

    public DbGoogleConsume(String productId) {
        this.productId = productId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}

/*
 * Holds two strings about an expiration, a flag and a time; the only constructor sets both and
 * setters can replace them.
 */
package vstc.CSAIR.bean.results;

public class CloudStateBean {
    /**
     * The flag is a String, not a boolean, so callers have to compare its text themselves.
     */
    private String isExpiration;
    private String expirationTime;

    public CloudStateBean(String isExpiration, String expirationTime) {
        this.isExpiration = isExpiration;
        this.expirationTime = expirationTime;
    }

    public String getIsExpiration() {
        return isExpiration;
    }

    public void setIsExpiration(String isExpiration) {
        this.isExpiration = isExpiration;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }
}

/*
 * Holds one row of a per-day cache: the camera, the day, the number of recordings and the licence
 * key used to read them. Its id is the row id, which both constructors leave at 0.
 */
package vstc.CSAIR.bean.results;

/**
 * How many cloud recordings a camera has on one day (yyyyMMdd), cached with the licence key they
 * were read with.
 */
public class CloudDayBean {

    private int id;
    private String uid;
    /**
     * Kept as text in the yyyyMMdd form, which sorts the same way as text and as a date; nothing
     * here checks it.
     */
    private String date;
    private int count;
    private String licenseKey;

    public CloudDayBean() {
    }

    public CloudDayBean(String uid, String date, int count, String licenseKey) {
        this.uid = uid;
        this.date = date;
        this.count = count;
        this.licenseKey = licenseKey;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }
}

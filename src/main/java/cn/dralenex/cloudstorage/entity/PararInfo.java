/*
 * Carries account and device values fixed by the constructor as public fields, plus a recording
 * date span that stays null until the setters fill it. The face search screens pass one instance
 * along, and readers use the fields directly.
 */
package cn.dralenex.cloudstorage.entity;

/**
 * Account and device parameters the face search screens pass along; staDate and endDate are the
 * first and last day with recordings, "yyyy-M-d".
 */
public class PararInfo implements BaseEntity {

    public String userid;
    public String uid;
    public String pwd;
    public String authkey;
    /**
     * Filled from the constructor's licenseKey parameter.
     */
    public String mLicenseKey;
    public String inserttime;
    private String staDate;
    private String endDate;

    public PararInfo(String userid, String uid, String pwd, String authkey, String licenseKey, String inserttime) {
        this.userid = userid;
        this.uid = uid;
        this.pwd = pwd;
        this.authkey = authkey;
        this.mLicenseKey = licenseKey;
        this.inserttime = inserttime;
    }

    public String getStaDate() {
        return staDate;
    }

    public void setStaDate(String staDate) {
        this.staDate = staDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    @Override
    public String toString() {
        // Prints only userid, uid and the date span; the other four fields are left out.
        return "PararInfo{userid='" + userid + "', uid='" + uid + "', staDate='" + staDate + "', endDate='" + endDate + "'}";
    }
}

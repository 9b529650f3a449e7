/*
 * Pairs a uid with a paramsHours string and an int id. The two-argument constructor takes uid
 * first, then paramsHours, and leaves id at 0 until setId is called.
 */
package vstc.CSAIR.bean.db;

public class DbCloudParamHours {

    private int id;
    /**
     * Kept as one string; the class never parses or validates it.
     */
    private String paramsHours;
    private String uid;
    public DbCloudParamHours(){}
    public DbCloudParamHours(String uid,String paramsHours){
        this.uid = uid;
        this.paramsHours = paramsHours;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getParamsHours() {
        return paramsHours;
    }

    public void setParamsHours(String paramsHours) {
        this.paramsHours = paramsHours;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Both strings are quoted, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "DbCloudParamHours{" +
                "id=" + id +
                ", paramsHours='" + paramsHours + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}

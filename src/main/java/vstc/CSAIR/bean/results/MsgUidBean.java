/*
 * Stores one row per camera together with its JSON text. With no declared constructor, id starts
 * at 0 and uid and value start at null until they are set.
 */
package vstc.CSAIR.bean.results;

/**
 * A camera (uid) with messages, stored with its JSON.
 */
public class MsgUidBean {

    private int id;
    private String uid;
    private String value;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

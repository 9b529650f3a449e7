/*
 * Key/value pair with an int id; the two-argument constructor leaves id at 0 until setId is
 * called.
 */
package vstc.CSAIR.bean.db;

public class D1PicDbBean {

    private int id;
    private String Key;
    private String Value;

    /**
     * Leaves every field at its default: id is 0, and Key and Value are null.
     */
    public D1PicDbBean(){}
    public D1PicDbBean(String key, String value) {
        Key = key;
        Value = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    @Override
    public String toString() {
        return "D1PicDbBean{" +
                "id=" + id +
                ", Key='" + Key + '\'' +
                ", Value='" + Value + '\'' +
                '}';
    }
}

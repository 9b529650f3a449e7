/*
 * Stores one row per listed day together with its JSON text. id is the row id, and because no
 * constructor is declared, every field starts at 0 or null.
 */
package vstc.CSAIR.bean.results;

/**
 * The days for which a camera's message records are stored.
 */
public class MsgRecordDateBean {

    private int id;
    private String date;
    private String value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

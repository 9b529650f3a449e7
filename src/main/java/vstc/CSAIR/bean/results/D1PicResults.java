package vstc.CSAIR.bean.results;

/**
 * A cached picture request of a D1 doorbell, stored by name (the bell's uid) with its reply.
 */
public class D1PicResults {

    private int id;
    private String name;
    private String value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

package vstc.CSAIR.rx;

/**
 * An HTTP reply: its status code and its JSON body.
 */
public class JsonBean {

    private int code;
    private String json;

    public JsonBean(int code, String json) {
        this.code = code;
        this.json = json;
    }

    public int getCode() {
        return code;
    }

    public String getJson() {
        return json;
    }
}

package vstc2.net.okhttp.request_bean;

/**
 * One key of a JSON object with its value, e.g. a day of the cloud recording map and that day's
 * time list.
 */
public class KeyValue {
    private String key;
    private Object value;

    public KeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "KeyValue{key='" + key + "', value=" + value + "}";
    }
}

/*
 * Holds three strings, client_name, last_time and msg. With only the default constructor, each
 * stays null until its setter runs.
 */
package vstc.CSAIR.bean.results;

public class OfflineBean {
    private String client_name;
    private String last_time;
    private String msg;

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

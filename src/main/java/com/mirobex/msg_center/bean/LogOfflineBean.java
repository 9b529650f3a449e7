/*
 * A plain string holder for an offline entry, with client_name and last_time in snake case and a
 * msg field whose role is noted on it. Nothing here validates, parses or converts the values.
 */
package com.mirobex.msg_center.bean;

public class LogOfflineBean {

    private String client_name;
    private String last_time;
    private String msg;//不为空是我们不解析进行异常提示给用户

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

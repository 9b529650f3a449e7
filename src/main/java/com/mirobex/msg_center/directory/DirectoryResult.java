package com.mirobex.msg_center.directory;

/**
 * The log summary of one month: the month asked for and the reply text (the summary JSON, "", or
 * null when the request failed).
 */
public class DirectoryResult {

    private String date;
    private String json;

    public DirectoryResult(String date, String json) {
        this.date = date;
        this.json = json;
    }

    public String getDate() {
        return date;
    }

    public String getJson() {
        return json;
    }

    @Override
    public String toString() {
        return "DirectoryResult{" +
                "date='" + date + '\'' +
                ", json='" + json + '\'' +
                '}';
    }
}

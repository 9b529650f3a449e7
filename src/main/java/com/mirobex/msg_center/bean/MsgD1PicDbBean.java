/*
 * A key/value row for a database table, with an int id alongside the two strings.
 */
package com.mirobex.msg_center.bean;

/**
 * 数据库实体类
 */

public class MsgD1PicDbBean {
    private int id;
    private String Key;
    private String Value;

    public MsgD1PicDbBean() {
    }

    /**
     * Neither constructor sets id, so a row built from a key and value carries id 0 until setId
     * runs.
     */
    public MsgD1PicDbBean(String key, String value) {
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
        // The field is Key with a capital K, so the lower-case parameter does not shadow it and no
        // this. prefix is needed.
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
        return "MsgD1PicDbBean{" +
                "id=" + id +
                ", Key='" + Key + '\'' +
                ", Value='" + Value + '\'' +
                '}';
    }
}

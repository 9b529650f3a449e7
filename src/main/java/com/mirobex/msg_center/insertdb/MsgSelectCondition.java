/*
 * Pairs a SQL where text with its bound values so both travel together to a query; the array is
 * stored and returned as given, not copied.
 */
package com.mirobex.msg_center.insertdb;

import java.util.Arrays;

/**
 * A where clause with "?" placeholders and its arguments, in placeholder order.
 */
public class MsgSelectCondition {

    private String condition;
    /**
     * Example: "date = ? AND type = ?" with {"a", "b"} binds "a" to the first ? and "b" to the
     * second.
     */
    private String[] array;

    public MsgSelectCondition(String condition, String[] array) {
        this.condition = condition;
        this.array = array;
    }

    public String getCondition() {
        return condition;
    }

    public String[] getArray() {
        return array;
    }

    @Override
    public String toString() {
        return "MsgSelectCondition{" +
                "condition='" + condition + '\'' +
                ", array=" + Arrays.toString(array) +
                '}';
    }
}

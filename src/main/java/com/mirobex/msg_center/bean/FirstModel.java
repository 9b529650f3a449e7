/*
 * The top level of a three-level, date-grouped message list: one date string with the SecondModel
 * groups under it, each of which holds MsgInfo entries. It is a plain mutable holder that stores
 * and returns the list reference as given, and toString prints the nested groups.
 */
package com.mirobex.msg_center.bean;

import java.util.List;

public class FirstModel {

    private String date;
    private List<SecondModel> secondModelList;

    public FirstModel() {
    }

    public FirstModel(String date, List<SecondModel> secondModelList) {
        this.date = date;
        this.secondModelList = secondModelList;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<SecondModel> getsecondModelList() {
        return secondModelList;
    }

    public void setsecondModelList(List<SecondModel> secondModelList) {
        this.secondModelList = secondModelList;
    }

    @Override
    public String toString() {
        return "FirstModel{" +
                "date='" + date + '\'' +
                ", secondModelList=" + secondModelList +
                '}';
    }
}

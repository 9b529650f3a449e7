/*
 * The middle level of the date-grouped list: a date string and its MsgInfo entries, nested inside
 * a FirstModel. The single-argument constructor leaves the entry list null until setThirdDataList
 * runs.
 */
package com.mirobex.msg_center.bean;

import java.util.List;

public class SecondModel {

    private String date;
    private List<MsgInfo> thirdDataList;

    public SecondModel() {
    }

    public SecondModel(String date) {
        this.date = date;
    }

    public SecondModel(String date, List<MsgInfo> thirdDataList) {
        this.date = date;
        this.thirdDataList = thirdDataList;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<MsgInfo> getThirdDataList() {
        return thirdDataList;
    }

    public void setThirdDataList(List<MsgInfo> thirdDataList) {
        this.thirdDataList = thirdDataList;
    }

    /**
     * Prints the entry count, for example thirdDataList=3, rather than the entries themselves.
     */
    @Override
    public String toString() {
        return "SecondModel{" +
                "date='" + date + '\'' +
                ", thirdDataList=" + thirdDataList.size() +
                '}';
    }
}

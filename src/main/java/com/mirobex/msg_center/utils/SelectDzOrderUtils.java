/*
 * Sorts message items by a fixed rank derived from each item's getNewdz code. Each item is wrapped
 * with its rank, the wrappers are sorted ascending, and the unwrapped items are collected into a
 * new list. That list replaces the singleton's callList and is handed to the callback. The sort
 * runs synchronously on the caller's thread and does not modify the input list.
 */
package com.mirobex.msg_center.utils;

import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.itf.ActionCall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 单例
 */
public class SelectDzOrderUtils {

    /**
     * Replaced by a fresh list on every sort call; it holds the last sorted result.
     */
    private List<MsgInfo> callList;

    /**
     * The JVM creates the instance when l() first touches this holder class.
     */
    private static class H{
        private static SelectDzOrderUtils dzOrderUtils = new SelectDzOrderUtils();
    }

    public static SelectDzOrderUtils l(){
        return H.dzOrderUtils ;
    }


    /**
     * 根据消息类型转变为自编号
     */
    private WrapHolder createHodler( MsgInfo msgInfo){

        // A null code throws NullPointerException inside getIndex.
        int index = getIndex(msgInfo.getNewdz());

        return new WrapHolder(index , msgInfo);
    }



    private class WrapHolder{

        private int index;
        private MsgInfo info;

        public WrapHolder(int index, MsgInfo info) {
            this.index = index;
            this.info = info;
        }

        public int getIndex() {
            return index;
        }

        public MsgInfo getInfo() {
            return info;
        }

        @Override
        public String toString() {
            return "WrapHolder{" +
                    "index=" + index +
                    ", info=" + info +
                    '}';
        }
    }


    // 消息类型对应的排序序号，未知类型排在最后
    private int getIndex(String dz){

        // Matching uses String.equals, so the code must match exactly; anything unmatched falls
        // through to 1000.
        if(dz.equals("1003")){
            return 1;
        }else if(dz.equals("1004")){
            return 2;
        }else if(dz.equals("1034")){
            return 3;
        }else if(dz.equals("1020")){
            return 4;
        }else if(dz.equals("1018")){
            return 5;
        }else if(dz.equals("1012")){
            return 6;
        }else if(dz.equals("1033")){
            return 7;
        }else if(dz.equals("1008")){
            return 8;
        }else if(dz.equals("1036")){
            return 9;
        }else if(dz.equals("1036")){
            return 9;
        }else if(dz.equals("1013")){
            return 10;
        }else if(dz.equals("1022")){
            return 11;
        }else if(dz.equals("1012")){
            return 12;
        }else if(dz.equals("1002")){
            return 13;
        }else if(dz.equals("1001")){
            return 14;
        }else if(dz.equals("1005")){
            return 15;
        }else if(dz.equals("1037")){
            return 16;
        }else if(dz.equals("1006")){
            return 17;
        }else if(dz.equals("1007")){
            return 18;
        }else if(dz.equals("1038")){
            return 19;
        }else if(dz.equals("1011")){
            return 20;
        }

        return 1000;

    }



    public void sort(final List<MsgInfo> callList, final ActionCall<List<MsgInfo>> callActionCall){

        List<WrapHolder> list = new ArrayList<>();

        for (int i = 0; i < callList.size(); i++) {
            MsgInfo info = callList.get(i);

            list.add(createHodler(info));

        }


        // Collections.sort is stable, so items of equal rank keep their input order; the
        // subtraction cannot overflow, since ranks lie between 1 and 1000.
        Collections.sort(list, new Comparator<WrapHolder>() {
            @Override
            public int compare(WrapHolder o1, WrapHolder o2) {
                return o1.getIndex() - o2.getIndex();
            }
        });

        this.callList = new ArrayList<>();

        for (int i = 0; i <list.size() ; i++) {

            // Each sorted holder is logged with its rank through MsgLog before being unwrapped.
            MsgLog.print("WrapHolder:"+list.get(i).toString());
            this.callList.add(list.get(i).getInfo());


        }
        callActionCall.call(this.callList);
    }

}

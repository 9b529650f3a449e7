/*
 * Process-wide paging state over a list of up to three groups, each with its own sub-groups. It
 * tracks how many groups are open and how many sub-groups of each are shown. reSetData installs
 * new data and rewinds to one sub-group of the first group; each loadMore call reveals one more
 * step and then calls back.
 */
package com.mirobex.msg_center.bean;

import com.mirobex.msg_center.itf.ActionCall;
import com.mirobex.msg_center.utils.MsgLog;

import java.util.List;

public class ShowModel {

    private List<FirstModel> mDataList;
    private int monthGroupSize = 1;
    private int fristMonthDaySize = 1;
    private int sencodMonthDaySize = 0;
    private int threeMonthDaySize = 0;

    /**
     * The holder class creates the single instance on the first getInstance call, and all callers
     * share its counters.
     */
    private static class InstanceHolder{
        private static ShowModel model=new ShowModel();
    }
    public static ShowModel getInstance(){
        return InstanceHolder.model;
    }

    /**
     * 数据更新后重新加：恢复初始化
     */
    public void reSetData(List<FirstModel> data){
        mDataList=data;
        monthGroupSize=1;
        fristMonthDaySize = 1;
        sencodMonthDaySize = 0;
        threeMonthDaySize =0;
    }

    /**
     * Fills the first group, opens the second at one and fills it, opens a third only if the data
     * has more than two groups, then fills that. For counts 2,1,1 the state (groups, first,
     * second, third) goes (1,1,0,0)→(1,2,0,0)→(2,2,1,0)→(3,2,1,1); after that, calls change
     * nothing but still call back. reSetData must run first.
     */
    public void loadMore(ActionCall<String> callback){//上拉加载
        if (fristMonthDaySize < mDataList.get(0).getsecondModelList().size()) fristMonthDaySize++;
        else if(monthGroupSize==1){ monthGroupSize=2;sencodMonthDaySize=1;}
        else if (sencodMonthDaySize < mDataList.get(1).getsecondModelList().size()) sencodMonthDaySize++;
        else if(monthGroupSize==2){ if(mDataList.size()>2){monthGroupSize=3;threeMonthDaySize=1;} }
        else if (threeMonthDaySize < mDataList.get(2).getsecondModelList().size()) threeMonthDaySize++;
        callback.call("");
    }

    public int getMonthGroupSize() {
        return monthGroupSize;
    }

    public int getFristMonthDaySize() {
        return fristMonthDaySize;
    }

    public int getSencodMonthDaySize() {
        return sencodMonthDaySize;
    }

    public int getThreeMonthDaySize() {
        return threeMonthDaySize;
    }

    @Override
    public String toString() {
        return "ShowModel{" +
                "monthGroupSize=" + monthGroupSize +
                ", fristMonthDaySize=" + fristMonthDaySize +
                ", sencodMonthDaySize=" + sencodMonthDaySize +
                ", threeMonthDaySize=" + threeMonthDaySize +
                '}';
    }

    public void print() {
        MsgLog.print(ShowModel.this.toString());
    }
}

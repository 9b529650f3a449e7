/*
 * Drives the outer month list of a two-level message list: each month group has one header row
 * showing its date and one child row that is itself a nested ExpandableListView. The group count
 * comes from the ShowModel singleton rather than from mListData, so mListData must hold at least
 * that many FirstModel entries or getGroup and getGroupView throw. For the child, a SecondAdapter2
 * built from the month's second-level list fills the nested list. ShowModel's per-month day counts
 * decide how many of its day groups are expanded.
 */
package com.mirobex.msg_center.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirobex.msg_center.R;
import com.mirobex.msg_center.bean.FirstModel;
import com.mirobex.msg_center.bean.ShowModel;
import com.mirobex.msg_center.utils.MsgLog;
import com.mirobex.msg_center.view.widget.MessageExpandableListView;

import java.util.List;

/**底一级list的适配器**/
public class ExpandListViewAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<FirstModel> mListData;
    private LayoutInflater mInflate;


    public ExpandListViewAdapter(Context context, List<FirstModel> data){
        mContext = context;
        mListData = data;
        mInflate = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount()
    {
         return  ShowModel.getInstance().getMonthGroupSize();
     }

    /**
     * Always one child per month, because the whole day list of the month lives inside that single
     * nested view.
     */
    @Override
    public int getChildrenCount(int groupPosition) {

        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {

        return mListData.get(groupPosition);
    }

    /**
     * With one child per group, childPosition is 0 and this returns the first day entry of the
     * month's list.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {

        MsgLog.print("getChild 1:"+mListData.get(groupPosition).getsecondModelList().size());
        return mListData.get(groupPosition).getsecondModelList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;
    }

    @Override
    public boolean hasStableIds() {

        return true;
    }

    /**
     * Reuses the holder stored in the view's tag when the list hands back a recycled header, so
     * the layout is inflated only for new rows.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        if(convertView == null){
            groupHolder = new GroupHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.month_group_item, null);
            groupHolder.tvParent = (TextView)convertView.findViewById(R.id.tv_month);
            convertView.setTag(groupHolder);
        }else{
            groupHolder = (GroupHolder)convertView.getTag();
        }

        groupHolder.tvParent.setText(mListData.get(groupPosition).getDate());

        return convertView;
    }

    /**
     * Builds a new nested list on every call and ignores convertView, so a month's adapter and
     * expanded state are rebuilt each time the row is drawn.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ExpandableListView expandableListView = getExpandableListView();
    expandableListView.setDivider(null);
    expandableListView.setDividerHeight(0);
    expandableListView.setChildDivider(null);

        // Only the first three months are filled; for any later group the nested list is returned
        // with no adapter set.
        if(groupPosition == 0)
        {

           SecondAdapter2 secondAdapter = new SecondAdapter2(mContext ,groupPosition , mListData.get(groupPosition).getsecondModelList());

            int month = ShowModel.getInstance().getFristMonthDaySize() ;

            expandableListView.setAdapter(secondAdapter);
            // Every day group up to ShowModel's count for this month is opened after setAdapter,
            // so all days show their messages without a tap.
            for(int i=0;i<month;i++){
                // 展开每一天的分组
                expandableListView.expandGroup(i);
            }
        }else if(groupPosition == 1)
        {

            SecondAdapter2 secondAdapter = new SecondAdapter2(mContext ,groupPosition , mListData.get(groupPosition).getsecondModelList());

            int month = ShowModel.getInstance().getSencodMonthDaySize() ;

            expandableListView.setAdapter(secondAdapter);
            for(int i=0;i<month;i++){
                // 展开每一天的分组
                expandableListView.expandGroup(i);
            }
        }else if(groupPosition == 2)
        {

            SecondAdapter2 secondAdapter = new SecondAdapter2(mContext ,groupPosition , mListData.get(groupPosition).getsecondModelList());

            int month = ShowModel.getInstance().getThreeMonthDaySize() ;

            expandableListView.setAdapter(secondAdapter);
            for(int i=0;i<month;i++){
                // 展开每一天的分组
                expandableListView.expandGroup(i);
            }
        }




        return expandableListView;
    }

    /**
     * Returns false, so the outer list never treats its single child row as selectable.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return false;
    }

    static class GroupHolder{
        private TextView tvParent;
        private ImageView ivArrow;
    }

    /**
     * Creates the nested list as a MessageExpandableListView with no dividers and no group
     * indicator icon.
     */
    public ExpandableListView getExpandableListView(){
        ExpandableListView expandableListView = new MessageExpandableListView(mContext);
        expandableListView.setDividerHeight(0);
        expandableListView.setChildDivider(null);
        expandableListView.setGroupIndicator(null);
        return expandableListView;
    }
}

/*
 * Supplies the day groups of one month of messages to an expandable list. The month index given to
 * the constructor chooses which day count the ShowModel singleton reports as the group count.
 * Group dates and third-level child lists are read from the SecondModel list by position. Group
 * rows format the day number the same way as the recent-message list, and child rows inflate a
 * fixed layout.
 */
package com.mirobex.msg_center.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.util.LanguageUtil;
import com.mirobex.msg_center.R;
import com.mirobex.msg_center.bean.SecondModel;
import com.mirobex.msg_center.bean.ShowModel;
import com.mirobex.msg_center.utils.MsgLog;
import com.mirobex.msg_center.view.widget.MessageShowView;

import java.util.List;

public class SecondAdapter extends BaseDayInfoAdapter {
    private Context mContext;
    private List<SecondModel> dataList;
    /**
     * Only 0, 1 and 2 map to a month; any other value gives zero groups.
     */
    private int monthPosition = 0;


    public SecondAdapter(Context mContext, int monthPosition, List<SecondModel> secondModels) {
        this.mContext = mContext;
        this.dataList = secondModels;
        this.monthPosition = monthPosition;
    }

    @Override
    public int getGroupCount() {
        MsgLog.print("getChild 2:" + dataList.size());

        // The count comes from ShowModel, not from dataList, while getGroup, getChildrenCount and
        // getGroupView index dataList by the same positions; the reported day size must therefore
        // not exceed dataList.size().
        if (monthPosition == 0) {
            return ShowModel.getInstance().getFristMonthDaySize();
        } else if (monthPosition == 1) {
            return ShowModel.getInstance().getSencodMonthDaySize();
        } else if (monthPosition == 2) {
            return ShowModel.getInstance().getThreeMonthDaySize();
        } else {
            return 0;
        }

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return dataList.get(groupPosition).getThirdDataList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataList.get(groupPosition).getDate();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataList.get(groupPosition).getThirdDataList().get(childPosition);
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
        // Ids are positions, so a group or child keeps its id only while the data does not shift.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_recently_parent, null);
            holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Unlike the recent list, there is no bounds check here; groupPosition must be a valid
        // dataList index.
        String data = dataList.get(groupPosition).getDate();
        // Last two characters give the day number. With the lunar setting the day word follows it;
        // in English it comes first with a space; otherwise the number is shown alone.
        data = data.substring(data.length() - 2, data.length());
        if (LanguageUtil.isLunarSetting()) {
            data = data + mContext.getResources().getString(R.string.cameraplay_text_day);
            holder.tv_day.setText(data);
        }else if (LanguageUtil.isEnLanguage()){
            String date = mContext.getResources().getString(R.string.cameraplay_text_day) + " " + data;
            holder.tv_day.setText(date);
        }else  {
            holder.tv_day.setText(data);
        }
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int position, boolean b, View convertView, ViewGroup viewGroup) {
        ChildViewHolder holder = null;
        holder = new ChildViewHolder();
        // Ignores convertView and both positions: each call inflates a new copy of the layout and
        // tags it with a new holder.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_layout_second_adapter, null);
        convertView.setTag(holder);
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        //是否允许条目选中
        return true;
    }

    private class GroupViewHolder {
        TextView tv_day;
    }

    private class ChildViewHolder {
       MessageShowView messageShowView;
    }

}

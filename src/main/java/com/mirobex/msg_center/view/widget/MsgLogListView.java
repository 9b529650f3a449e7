/*
 * Compound view that, when built from XML, inflates its log layout, finds an empty-state panel and
 * three rows with labels, and writes the first three strings from MsgTimeUtils.getThreeMonthList
 * into those labels in order.
 */
package com.mirobex.msg_center.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirobex.msg_center.R;
import com.mirobex.msg_center.utils.MsgTimeUtils;

import java.util.List;

public class MsgLogListView extends LinearLayout {

    private Context mContext;
    private RelativeLayout layoutAlarmEmpty;
    private LinearLayout ll_recently_1;
    private LinearLayout ll_recently_2;
    private LinearLayout ll_recently_3;
    private TextView tv_recently_1;
    private TextView tv_recently_2;
    private TextView tv_recently_3;

    /**
     * Inflates nothing, so every view field stays null on this path.
     */
    public MsgLogListView(Context context) {
        super(context);
    }

    public MsgLogListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_log_listview,this,true);
        // initView must run first because initData writes into the labels it finds.
        initView();
        initData();
    }
    private void initView() {
        layoutAlarmEmpty = (RelativeLayout) this.findViewById(R.id.alarm_empty);
        ll_recently_1 = (LinearLayout) this.findViewById(R.id.ll_recently_1);
        ll_recently_2 = (LinearLayout) this.findViewById(R.id.ll_recently_2);
        ll_recently_3 = (LinearLayout) this.findViewById(R.id.ll_recently_3);
        tv_recently_1 = (TextView)this.findViewById(R.id.tv_recently_1);
        tv_recently_2 = (TextView) this.findViewById(R.id.tv_recently_2);
        tv_recently_3 = (TextView)this.findViewById(R.id.tv_recently_3);
    }

    private void initData() {
        // The list needs at least three entries. With fewer, get throws IndexOutOfBoundsException
        // and the constructor fails.
        List<String> threeMonthList = MsgTimeUtils.getThreeMonthList();
        tv_recently_1.setText(threeMonthList.get(0));
        tv_recently_2.setText(threeMonthList.get(1));
        tv_recently_3.setText(threeMonthList.get(2));
    }

}

/*
 * Expandable list that reports the full height of its contents when measured instead of scrolling
 * within a bounded height, so a parent scroll container can hold it.
 */
package com.mirobex.msg_center.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class MessageExpandableListView extends ExpandableListView {
    public MessageExpandableListView(Context context) {
        super(context);
    }

    public MessageExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MessageExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，展开全部内容
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 fits in the 30 size bits a measure spec leaves beside its two
        // mode bits. As an AT_MOST limit, no real list reaches it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

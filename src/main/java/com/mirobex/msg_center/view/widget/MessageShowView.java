/*
 * Linear layout that inflates its message layout into itself only when built with attributes, as
 * from XML. The context-only constructor leaves it empty.
 */
package com.mirobex.msg_center.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.mirobex.msg_center.R;

public class MessageShowView extends LinearLayout {


    public MessageShowView(Context context) {
        super(context);
    }

    public MessageShowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_view_message_show,this,true);
    }
}

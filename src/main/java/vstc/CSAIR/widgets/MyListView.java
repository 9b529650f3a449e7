package vstc.CSAIR.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.mirobex.msg_center.view.widget.MsgListView;

/**
 * ListView for use inside a scrolling parent: it measures to the full height of all rows instead
 * of scrolling itself (the measuring of the message centre's MsgListView, which layouts shared with
 * the message centre need).
 */
public class MyListView extends MsgListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

/*
 * Holds alarm log entries in the order they were added and shows each as a two-line row built in
 * code: the message on top in larger dark text, and the time below in smaller grey text. The owner
 * fills it with addAlarmLog or empties it with clearAllAlarmLog, then calls notifyDataSetChanged
 * itself, since neither method does so.
 */
package vstc.CSAIR.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.bean.AlarmLogBean;

/**
 * A camera's alarm log: one row per alarm, what happened over when it happened (and the camera's
 * name).
 */
public class AlarmLogAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<AlarmLogBean> alarmLogs = new ArrayList<AlarmLogBean>();

    public AlarmLogAdapter(Context context) {
        this.mContext = context;
    }

    public void addAlarmLog(AlarmLogBean alarmLog) {
        alarmLogs.add(alarmLog);
    }

    public void clearAllAlarmLog() {
        alarmLogs.clear();
    }

    @Override
    public int getCount() {
        return alarmLogs.size();
    }

    @Override
    public AlarmLogBean getItem(int position) {
        return alarmLogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is built only when none is recycled. Its two text views are kept in a holder
        // set as the row's tag, so a recycled row is rebound without searching its children.
        if (convertView == null) {
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ViewHolder();
            holder.content = new TextView(mContext);
            holder.content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.content.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            holder.time = new TextView(mContext);
            holder.time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            holder.time.setTextColor(Color.rgb(0x99, 0x99, 0x99));
            row.addView(holder.content);
            row.addView(holder.time);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AlarmLogBean bean = getItem(position);
        // With a camera name the text is the name, two spaces, then the message, e.g. "Door" and
        // "Motion" give "Door  Motion". A null name shows the message alone.
        holder.content.setText(bean.getCamName() == null ? bean.getContent() : bean.getCamName() + "  " + bean.getContent());
        holder.time.setText(bean.getCreatetime());
        return convertView;
    }

    private static class ViewHolder {
        TextView content;
        TextView time;
    }
}

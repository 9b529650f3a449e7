/*
 * Lists timer actions given as string resource ids. The count is the array's length, or zero for a
 * null array. Each row is a text view showing the resolved string with an icon at its left, and a
 * row's id is its position.
 */
package vstc.CSAIR.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import vstc.CSAIR.client.R;

/**
 * The air-conditioner actions a timer can run (mode and temperature), one row per string id, in the
 * order given: a row's position is the action's index.
 */
public class AirTimeListAdapter extends BaseAdapter {

    private final Context mContext;
    private final int[] actions;

    public AirTimeListAdapter(Context context, int[] actions) {
        this.mContext = context;
        this.actions = actions;
    }

    @Override
    public int getCount() {
        return actions == null ? 0 : actions.length;
    }

    @Override
    public Object getItem(int position) {
        // Resolves the id to its text here, while getView hands the id itself to setText, which
        // resolves the same resource, so both give the same string.
        return mContext.getString(actions[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row;
        // A recycled view is reused only when it is a TextView; anything else gets a freshly built
        // row.
        if (convertView instanceof TextView) {
            row = (TextView) convertView;
        } else {
            row = new TextView(mContext);
            // 14 dp becomes pixels for this screen and is truncated, e.g. 42 px at a density of
            // 3.0. The same value pads the text and separates it from the icon.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, mContext.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setCompoundDrawablePadding(padding);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setCompoundDrawablesWithIntrinsicBounds(R.drawable.air_time_icon, 0, 0, 0);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        row.setText(actions[position]);
        return row;
    }
}

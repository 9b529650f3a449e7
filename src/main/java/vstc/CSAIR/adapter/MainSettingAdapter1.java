/*
 * Shows a fixed menu of seven sensor-setting labels read from string resources when the adapter is
 * built. getItem and getItemId both return the position, so callers identify a choice by its index
 * into labels. Each row gets a background by place: rounded top for the first, rounded bottom for
 * the last, plain for the rest.
 */
package vstc.CSAIR.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.R;

import java.util.ArrayList;

public class MainSettingAdapter1 extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private String[] labels;
    private ArrayList<String> list;

    public MainSettingAdapter1(Context context) {
        this.context = context;
        // The inflater is built once from the constructor's context and used for every new row.
        inflater = LayoutInflater.from(context);
        list = new ArrayList<String>();

        // Index order sets both the menu order and the position a caller receives: 0 is the choice
        // prompt, 1 the no-setting entry, and 2 to 6 the five set entries.
        labels = new String[7];
        String str1_choice = context.getResources().getString(R.string.snesor_item_set_choice);
        String str2_noset = context.getResources().getString(R.string.snesor_item_set_noset);
        String str3_set1 = context.getResources().getString(R.string.snesor_item_set_set1);
        String str4_set2 = context.getResources().getString(R.string.snesor_item_set_set2);
        String str5_set3 = context.getResources().getString(R.string.snesor_item_set_set3);
        String str6_set4 = context.getResources().getString(R.string.snesor_item_set_set4);
        String str7_set5 = context.getResources().getString(R.string.snesor_item_set_set5);

        labels[0] = str1_choice;
        labels[1] = str2_noset;
        labels[2] = str3_set1;
        labels[3] = str4_set2;
        labels[4] = str5_set3;
        labels[5] = str6_set4;
        labels[6] = str7_set5;

    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(vstc.CSAIR.client.R.layout.mainsetting_listitem1, null);
            viewHolder = new ViewHolder();
            // The text view id comes from com.common.R while the layout comes from
            // vstc.CSAIR.client.R, so that layout must contain a view with the library's id.
            viewHolder.tv = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(viewHolder);
        }

        // labels always holds seven entries, so the single-item background is never used.
        if (labels.length == 0) {
            convertView.setBackgroundResource(vstc.CSAIR.client.R.drawable.listitem_one_pressed_selector);
        } else {
            // one of the entries
            if (position == 0) {
                convertView.setBackgroundResource(vstc.CSAIR.client.R.drawable.listitem_pressed_top_corner_selector);
            } else if (position == labels.length - 1) {
                convertView.setBackgroundResource(vstc.CSAIR.client.R.drawable.listitem_pressed_bottom_corner_selector);
            } else {
                convertView.setBackgroundResource(vstc.CSAIR.client.R.drawable.listitem_pressed_selector);
            }
        }

        viewHolder.tv.setText(labels[position]);
        return convertView;
    }

    private class ViewHolder {
        TextView tv;
    };

}

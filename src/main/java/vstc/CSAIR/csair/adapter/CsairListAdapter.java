/*
 * Adapts a list of access-point beans into list rows, where each row shows only the SSID of its
 * bean. The adapter keeps the caller's list rather than a copy, so the list must not be null, and
 * edits to it show only once the list view is refreshed.
 */
package vstc.CSAIR.csair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import vstc.CSAIR.client.R;
import vstc.CSAIR.csair.bean.CsairApBean;

public class CsairListAdapter extends BaseAdapter {
    private Context mContext;
    public ArrayList<CsairApBean> searchwifilist;
    private LayoutInflater inflater;
    private ViewHolder holder;

    public CsairListAdapter(Context context,ArrayList<CsairApBean> searchwifilist){
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.searchwifilist = searchwifilist;
    }

    @Override
    public int getCount() {
        return searchwifilist.size();
    }

    @Override
    public CsairApBean getItem(int position) {
        return searchwifilist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view, and its holder is cached in
        // the tag; a recycled view gives back that holder and skips the findViewById lookup.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.csair_list_item, null);
            holder = new ViewHolder();
            holder.ap_name = (TextView) convertView.findViewById(R.id.ap_name);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A position past the end of the list throws, so getCount must match the list at the time
        // the list view lays out its rows.
        CsairApBean apBean = searchwifilist.get(position);

        holder.ap_name.setText(apBean.getSSID());

        return convertView;
    }
    private class ViewHolder{
        TextView ap_name;
    }
}

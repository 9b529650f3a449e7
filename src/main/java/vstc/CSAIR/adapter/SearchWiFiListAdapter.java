/*
 * Collects scanned networks one at a time through addWifiScan, keeping their order and any
 * duplicates, and shows each SSID in a row inflated from a layout. clearWifi empties the list.
 * After either change the owner must call notifyDataSetChanged, since neither method does.
 */
package vstc.CSAIR.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.bean.SearchWifi;
import vstc.CSAIR.client.R;

/**
 * The Wi-Fi networks a camera found, in the order they were added; each row shows the SSID.
 */
public class SearchWiFiListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<SearchWifi> wifiList = new ArrayList<SearchWifi>();

    public SearchWiFiListAdapter(Context context) {
        this.mContext = context;
    }

    public void addWifiScan(SearchWifi wifi) {
        wifiList.add(wifi);
    }

    /**
     * Returns the same entry as getItem; an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public SearchWifi getWifiScan(int position) {
        return wifiList.get(position);
    }

    public void clearWifi() {
        wifiList.clear();
    }

    @Override
    public int getCount() {
        return wifiList.size();
    }

    @Override
    public SearchWifi getItem(int position) {
        return wifiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout_ attributes on the layout's root are
            // dropped and the list gives the row its default size.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wifi_conn, null);
            holder = new ViewHolder();
            // The holder keeps the text view so that recycled rows skip findViewById.
            holder.iwc_ssid_tv = (TextView) convertView.findViewById(R.id.iwc_ssid_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.iwc_ssid_tv.setText(getItem(position).getSsid());
        return convertView;
    }

    private static class ViewHolder {
        TextView iwc_ssid_tv;
    }
}

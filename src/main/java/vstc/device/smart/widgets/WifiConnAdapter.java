/*
 * Adapter that shows one row per SmartWifiVoBean, with the bean's SSID in a text view. It keeps
 * the caller's list itself rather than a copy, and reads it on every count and row request.
 */
package vstc.device.smart.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import vstc.device.smart.R;
import vstc.device.smart.bean.SmartWifiVoBean;

public class WifiConnAdapter extends BaseAdapter{

    private ArrayList<SmartWifiVoBean> listWifiVos = null;
    private Context mContext;

    public WifiConnAdapter(Context context,ArrayList<SmartWifiVoBean> listWifiVos) {
        this.mContext = context;
        this.listWifiVos = listWifiVos;
    }

    @Override
    public int getCount() {
        return listWifiVos.size();
    }

    @Override
    public SmartWifiVoBean getItem(int position) {
        return listWifiVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is passed in; the ViewHolder stored in the
        // tag avoids repeating the findViewById lookup on reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.smart_list_item_wifi, null);
            holder = new ViewHolder();
            holder.iwc_ssid_tv = (TextView) convertView.findViewById(R.id.iwc_ssid_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SmartWifiVoBean wifiVo = getItem(position);
        holder.iwc_ssid_tv.setText(wifiVo.SSID);
        return convertView;
    }

    private class ViewHolder {
        TextView iwc_ssid_tv;
    }
}

/*
 * A list adapter that shows one row per VoiceApBean, with the SSID as the row's text. It reads
 * straight from the list passed in, so later changes to that list show up after the list view
 * refreshes.
 */
package vstc.CSAIR.mk.voicerecog.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.voicerecog.bean.VoiceApBean;

public class VoiceApConnAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<VoiceApBean> listWifiVos = null;

    public VoiceApConnAdapter(Context context, ArrayList<VoiceApBean> listWifiVos) {
        this.mContext = context;
        this.listWifiVos = listWifiVos;
    }

    @Override
    public int getCount() {
        // The list must be non-null, or this throws.
        return listWifiVos.size();
    }

    @Override
    public VoiceApBean getItem(int position) {
        return listWifiVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the recycled row and its cached ViewHolder when one is given. Only a new row is
     * inflated, and the TextView lookup is done once per row. Inflating with a null parent drops
     * the layout params of the item's root.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_voice_ap_conn, null);
            holder = new ViewHolder();

            holder.iwc_ssid_tv = (TextView) convertView.findViewById(R.id.iwc_ssid_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VoiceApBean voiceApBean = getItem(position);
        // Reads the public field. A null SSID shows as an empty row.
        holder.iwc_ssid_tv.setText(voiceApBean.SSID);

        return convertView;
    }

    private class ViewHolder {
        TextView iwc_ssid_tv;
    }

}

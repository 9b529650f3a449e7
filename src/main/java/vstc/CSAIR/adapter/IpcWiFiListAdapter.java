/*
 * Shows a list of IPCWiFiBean entries, one row per entry with its SSID, using the same
 * item_wifi_conn layout as the IPC list. getView inflates a row and caches its text view in a
 * ViewHolder tag only when convertView is null; recycled rows reuse the tag, so only the text
 * changes on rebinding.
 */
package vstc.CSAIR.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import vstc.CSAIR.bean.IPCWiFiBean;
import vstc.CSAIR.client.R;

public class IpcWiFiListAdapter extends BaseAdapter {
	private ArrayList<IPCWiFiBean>listIpcVos = null;
	private Context mContext = null;

	public IpcWiFiListAdapter(Context mContext, ArrayList<IPCWiFiBean> listIpcVos) {
		this.mContext = mContext;
		this.listIpcVos = listIpcVos;
	}

	@Override
	public int getCount() {
		// The list is read live, so the count follows changes to it once notifyDataSetChanged is
		// called.
		return listIpcVos.size();
	}

	@Override
	public IPCWiFiBean getItem(int position) {
		return listIpcVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wifi_conn, null);
			holder = new ViewHolder();
			holder.iwc_ssid_tv = (TextView)convertView.findViewById(R.id.iwc_ssid_tv);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		IPCWiFiBean bean = getItem(position);
		holder.iwc_ssid_tv.setText(bean.SSID);
		return convertView;
	}

	private class ViewHolder{
		TextView
				iwc_ssid_tv;
	}

}

/*
 * Shows a list of IPCBean entries, one row per entry with its SSID in a single text view. getView
 * inflates item_wifi_conn and caches the text view in a ViewHolder tag only when convertView is
 * null, and otherwise reuses the tag.
 */
package vstc.CSAIR.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import vstc.CSAIR.bean.IPCBean;
import vstc.CSAIR.client.R;

public class IpcListAdapter extends BaseAdapter {
	private ArrayList<IPCBean>listIpcVos = null;
	private Context mContext = null;

	public IpcListAdapter(Context mContext, ArrayList<IPCBean> listIpcVos) {
		this.mContext = mContext;
		this.listIpcVos = listIpcVos;
	}

	@Override
	public int getCount() {
		return listIpcVos.size();
	}

	@Override
	public IPCBean getItem(int position) {
		return listIpcVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its holder as tag, so findViewById runs once per inflated
		// row and rebinding only changes the text.
		if(convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wifi_conn, null);
			holder = new ViewHolder();
			holder.iwc_ssid_tv = (TextView)convertView.findViewById(R.id.iwc_ssid_tv);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		IPCBean bean = getItem(position);
		holder.iwc_ssid_tv.setText(bean.SSID);
		return convertView;
	}

	private class ViewHolder{
		TextView
				iwc_ssid_tv;
	}

}

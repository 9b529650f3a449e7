/*
 * Shows Wi-Fi networks as a list of rows that each display one WifiVo's SSID, recycling rows
 * through a ViewHolder kept in the view tag.
 */
package vstc.CSAIR.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import vstc.CSAIR.bean.WifiVo;
import vstc.CSAIR.client.R;

public class WifiConnAdapter extends BaseAdapter {
private ArrayList<WifiVo> listWifiVos=null;
private Context mContext;
	public WifiConnAdapter(Context context,ArrayList<WifiVo> listwifiVo) {
		this.mContext=context;
		// Keeps the caller's list rather than a copy, so changes to it appear after
		// notifyDataSetChanged.
		listWifiVos=listwifiVo;
	}
	@Override
	public int getCount() {
		return listWifiVos.size();
	}

	@Override
	public WifiVo getItem(int position) {
		return listWifiVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WifiConnAdapter.ViewHolder holder=null;
		// Only a fresh row is inflated and searched for its text view; a recycled row reads the
		// holder back from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wifi_conn, null);
			holder=new WifiConnAdapter.ViewHolder();
			holder.iwc_ssid_tv=(TextView) convertView.findViewById(R.id.iwc_ssid_tv);
			convertView.setTag(holder);
		}
		else{
			holder=(WifiConnAdapter.ViewHolder)convertView.getTag();
		}
		WifiVo wifiVo=getItem(position);
		holder.iwc_ssid_tv.setText(wifiVo.SSID);
		
		return convertView;
	}
	private  class ViewHolder{
		TextView iwc_ssid_tv;//ssid
	}
}

/*
 * Lists accessory devices with a type label, an icon and a name. The label and icon are chosen
 * from the first two characters of each device's mark.
 */
package vstc.CSAIR.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vstc.CSAIR.bean.RziInfraredDevice;
import vstc.CSAIR.client.R;

public class FittingsAdapter extends BaseAdapter {
	ArrayList<RziInfraredDevice> fittingsList;
	Context context;
	LayoutInflater inflater;

	public FittingsAdapter(Context context,ArrayList<RziInfraredDevice> fittingsList) {
		super();
		this.context=context;
		this.fittingsList = fittingsList;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Caches the three child views of a row so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		ImageView fittingsImage;
		TextView fittingsType;
		TextView fittingsname;
	}

	@Override
	public int getCount() {

		return fittingsList.size();
	}

	@Override
	public RziInfraredDevice getItem(int position) {
		return fittingsList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.parts_rzi_i_item, null);
			holder = new ViewHolder();

			holder.fittingsImage = (ImageView) convertView
					.findViewById(R.id.parts_snapshot);

			holder.fittingsType = (TextView) convertView
					.findViewById(R.id.parts_uid);

			holder.fittingsname = (TextView) convertView
					.findViewById(R.id.parts_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Prefix "80" maps to a light, "71" to an outlet and "42" to an air quality detector. Any
		// other prefix sets neither label nor icon, so a recycled row keeps the previous device's.
		// A null mark throws NullPointerException.
		if (fittingsList.get(position).mark.startsWith("80")) {
			holder.fittingsType.setText(context.getString(com.common.R.string.dmlight));
			holder.fittingsImage.setImageResource(R.drawable.rzi_brightbulb);
		} else if (fittingsList.get(position).mark.startsWith("71")) {
			holder.fittingsType.setText(context.getString(com.common.R.string.dmoutlet));
			holder.fittingsImage.setImageResource(R.drawable.rzi_socket);
		} else if (fittingsList.get(position).mark.startsWith("42")) {
			holder.fittingsType.setText(context.getString(com.common.R.string.air_quality_detector));
			holder.fittingsImage.setImageResource(R.drawable.ic_enviromentbao);
		}

		holder.fittingsname.setText(fittingsList.get(position).name);

		return convertView;
	}

}

/*
 * Lists RemoteControlBean entries as rows with a type icon and a display name. Each row is
 * inflated from rzi_settime_device_item and reused through a ViewHolder kept in the view tag. The
 * name goes through MyStringUtils, with a separate path for names that begin with "stu".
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

import vstc.CSAIR.bean.RemoteControlBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.MyStringUtils;

public class RziDeviceListViewAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<RemoteControlBean> remoteLists = new ArrayList<RemoteControlBean>();
	public RziDeviceListViewAdapter(Context context,ArrayList<RemoteControlBean> lists) {
		this.mInflater=LayoutInflater.from(context);
		mContext = context;
		// The caller's list reference replaces the empty initial list, so later changes to that
		// list show once the adapter is told to refresh.
		remoteLists = lists;
	}
	@Override
	public int getCount() {
		return remoteLists.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.rzi_settime_device_item, null);
			holder = new ViewHolder();
			holder.picIcon = (ImageView) convertView
					.findViewById(R.id.iconImage);
			holder.title = (TextView)convertView.findViewById(R.id.itemText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getName() must be non-null. Names starting with "stu" go to infraredStuNameChange along
		// with the localized the_custom string, and all others go to infraredNameChange with the
		// type.
		if(remoteLists.get(position).getName().startsWith("stu")){
		holder.title.setText(MyStringUtils.infraredStuNameChange(mContext, remoteLists.get(position).getName(),
				remoteLists.get(position).getType(), mContext.getString(com.common.R.string.the_custom)));
		}else{
			holder.title.setText(MyStringUtils.infraredNameChange(mContext, remoteLists.get(position).getName(),
					remoteLists.get(position).getType()));
		}
		// This is a switch on the type string, so getType() must be non-null. Any type not listed
		// falls to default and shows the air icon.
		switch (remoteLists.get(position).getType()) {
		case "Air":
			holder.picIcon.setImageResource(R.drawable.air_time_icon);
			break;
		case "Projector":
			holder.picIcon.setImageResource(R.drawable.ic_time_projector_blue);
			break;
		case "STB":
			holder.picIcon.setImageResource(R.drawable.stb_time_icon);
			break;
		case "Box":
			holder.picIcon.setImageResource(R.drawable.ic_time_box_blue);
			break;
		case "Fan":
			holder.picIcon.setImageResource(R.drawable.fan_time_icon);
			break;
		case "Switch":
			holder.picIcon.setImageResource(R.drawable.ic_time_switch_blue);
			break;
		case "Tv":
			holder.picIcon.setImageResource(R.drawable.tv_time_icon);
			break;
		default:
			holder.picIcon.setImageResource(R.drawable.air_time_icon);
			break;
		}

		return convertView;
	}

	class ViewHolder{
		public ImageView picIcon;
		public TextView title;
	}
}

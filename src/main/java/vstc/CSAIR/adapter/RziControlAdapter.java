/*
 * Feeds an AdapterView with one cell per RziInfraredDevice, each showing an icon picked from the
 * device type and a display name. The status field decides between the online icon set and the _03
 * icon set. It starts from the constructor argument and is later replaced through the
 * statusInterface callback that the constructor registers with MenuIndexFragment. The label text
 * always comes from MyStringUtils at the end of getView.
 */
package vstc.CSAIR.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import vstc.CSAIR.bean.RziInfraredDevice;
import vstc.CSAIR.client.R;
import vstc.CSAIR.fragment.MenuIndexFragment;
import vstc.CSAIR.utils.MyStringUtils;

public class RziControlAdapter extends BaseAdapter implements MenuIndexFragment.statusInterface {
	private LayoutInflater mInflater;
	/**
	 * Status value. 2 selects the online drawables and any other value selects the _03 drawables.
	 * It is written by the constructor and by status(int), and read only in getView.
	 */
	int statue = 0;
	List<RziInfraredDevice> list;
	Context mContext;

	public RziControlAdapter(Context context, List<RziInfraredDevice> list,
			int satus) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
		// Registers this adapter as the fragment's status listener so that later status changes
		// reach statue. The call goes through the class, so only the adapter registered last
		// receives them.
		MenuIndexFragment.setstatusInterface(this);
		statue = satus;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.activity_index_gallery_item, parent, false);
			holder.mImg = (ImageView) convertView
					.findViewById(R.id.id_index_gallery_item_image);
			holder.mText = (TextView) convertView
					.findViewById(R.id.id_index_gallery_item_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The type string is first mapped to a code, and the code then picks the icon. The type
		// must be non-null, because a switch on a null String throws NullPointerException. A type
		// not listed leaves i at -1, so no case matches and a recycled cell keeps the image it
		// showed before.
		String tag = list.get(position).type;
		int i = -1;
		switch (tag) {
		case "Air":
			i = 1;
			break;
		case "Projector":
			i = 2;
			break;
		case "STB":
			i = 3;
			break;
		case "Box":
			i = 4;
			break;
		case "Fan":
			i = 5;
			break;
		case "Switch":
			i = 6;
			break;
		case "Zigbee_Bulb":
			i = 7;
			break;
		case "Zigbee_Socket":
			i = 8;
			break;
		case "Zigbee_Environment":
			i = 9;
			break;
		case "Tv":
			i = 0;
			break;
		}
		switch (i) {

		case 0:

			// Each case follows the same pattern: statue == 2 picks the online drawable, and
			// anything else picks the _03 drawable.
			if (statue == 2) {
				holder.mImg.setImageResource(R.drawable.control_tv_online);
			} else {
				holder.mImg.setImageResource(R.drawable.control_tv_online_03);
			}
			break;
		case 1:
			// air

			if (statue == 2) {
				holder.mImg
						.setImageResource(R.drawable.control_airconditioner_online);
			} else {
				holder.mImg
						.setImageResource(R.drawable.control_airconditioner_online);
			}

			break;
		case 9:
			// environment
			if (statue == 2) {
				holder.mText.setText(list.get(position).name);
				holder.mImg
						.setImageResource(R.drawable.control_environment_online);
			} else {
				holder.mImg
						.setImageResource(R.drawable.control_environment_online_03);
				holder.mText.setText(list.get(position).name);
			}

			break;
		case 2:
			// pro
			if (statue == 2) {
				holder.mImg
						.setImageResource(R.drawable.control_projector_online);
			} else {
				holder.mImg
						.setImageResource(R.drawable.control_projector_online_03);
			}

			break;
		case 3:
			// stb
			if (statue == 2) {
				holder.mImg.setImageResource(R.drawable.control_tvbox_online);
			} else {
				holder.mImg
						.setImageResource(R.drawable.control_tvbox_online_03);
			}

			break;
		case 4:
			// box
			if (statue == 2) {
				holder.mImg.setImageResource(R.drawable.control_box_online);
			} else {
				holder.mImg.setImageResource(R.drawable.control_box_online_03);
			}

			break;
		case 5:
			// fan
			if (statue == 2) {
				holder.mImg.setImageResource(R.drawable.control_fan_online);
			} else {
				holder.mImg
						.setImageResource(R.drawable.control_infrared_online_03);
			}

			break;
		case 6:
			// Switch
			if (statue == 2) {
				holder.mImg
						.setImageResource(R.drawable.control_infrared_online);
			} else {
				holder.mImg
						.setImageResource(R.drawable.control_infrared_online_03);
			}

			break;
		case 7:
			// bulb
			if (statue == 2) {
				holder.mText.setText(list.get(position).name);
				holder.mImg.setImageResource(R.drawable.control_lamp_online);
			} else {
				holder.mImg.setImageResource(R.drawable.control_lamp_online_03);
				holder.mText.setText(list.get(position).name);
			}

			break;
		case 8:
			// socket
			if (statue == 2) {
				holder.mText.setText(list.get(position).name);
				holder.mImg.setImageResource(R.drawable.control_plug_online);
			} else {
				holder.mImg.setImageResource(R.drawable.control_plug_online_03);
				holder.mText.setText(list.get(position).name);
			}

			break;
		}
		// The label is set here for every cell after the type switch, so it replaces any text the
		// bulb, socket and environment cases set above. Names starting with "stu" go to
		// infraredStuNameChange with the localized the_custom string as an extra argument. All
		// other names go to infraredNameChange with the type.
		if(list.get(position).name.startsWith("stu")){
		holder.mText.setText(MyStringUtils.infraredStuNameChange(mContext, list.get(position).name,
				list.get(position).type, mContext.getString(com.common.R.string.the_custom)));
		}else{
			holder.mText.setText(MyStringUtils.infraredNameChange(mContext, list.get(position).name,
					list.get(position).type));
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView mImg;
		TextView mText;
	}

	/**
	 * Callback from MenuIndexFragment that only stores the value. Cells already on screen switch
	 * icon set only when getView runs for them again.
	 */
	@Override
	public void status(int s) {
		statue = s;

	}

}

/*
 * Shows timer entries (RziTimeBean) as rows with a start time, a status text, a device-type icon
 * and seven weekday check boxes. getView formats getTimestart() with secToTime. It splits
 * getName() on ':' to take the device type from the first field and the status from the fourth.
 * For timetype 1 it hides each check box whose bit in the low byte of getTimevalue() is 0, using
 * int2byte and getBooleanArray. The static helpers depend only on their arguments.
 */
package vstc.CSAIR.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import java.util.ArrayList;
import java.util.Arrays;

import vstc.CSAIR.bean.RziTimeBean;
import vstc.CSAIR.client.R;

public class RziTimeAdapter extends BaseAdapter {
	/**
	 * Public, and replaced by the caller's list in the constructor. getCount and getView read it
	 * directly.
	 */
	public ArrayList<RziTimeBean> arrayList = new ArrayList<RziTimeBean>();
	private Context context;
	private LayoutInflater inflater;

	public RziTimeAdapter(Context context,
			ArrayList<RziTimeBean> arrayList) {
		this.context = context;
		this.arrayList = arrayList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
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
			convertView = inflater.inflate(R.layout.rzi_time_item, null);
			holder.time = (TextView) convertView.findViewById(com.common.R.id.time);
			holder.status = (TextView) convertView.findViewById(R.id.device_statue);
			holder.imgType = (ImageView) convertView.findViewById(R.id.img_type);
			holder.ch1 = (CheckBox) convertView.findViewById(R.id.id1);
			holder.ch2 = (CheckBox) convertView.findViewById(R.id.id2);
			holder.ch3 = (CheckBox) convertView.findViewById(R.id.id3);
			holder.ch4 = (CheckBox) convertView.findViewById(R.id.id4);
			holder.ch5 = (CheckBox) convertView.findViewById(R.id.id5);
			holder.ch6 = (CheckBox) convertView.findViewById(R.id.id6);
			holder.ch7 = (CheckBox) convertView.findViewById(R.id.id7);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RziTimeBean timeBean = arrayList.get(position);
		holder.time.setText(secToTime(timeBean.getTimestart()));
		// getName() is read as colon-separated fields: field 0 is the device type used for the
		// icon and field 3 is the status text. The name must be non-null. Field 0 always exists,
		// even for a name with no colon.
		String[] load = timeBean.getName().split(":");
		String tag = load[0];

		// A name with fewer than four fields throws ArrayIndexOutOfBoundsException, which is
		// swallowed. The status view then keeps its old text, which on a recycled row is the
		// previous entry's.
		try {
		holder.status.setText(load[3]);
		} catch (Exception e) {
		}
		// When isLunarSetting() is true, the seven check box labels come from plug_one to
		// plug_seven. Otherwise the layout's own labels stay.
		if (LanguageUtil.isLunarSetting()) {
			holder.ch1.setText(context
					.getString(com.common.R.string.plug_one));
			holder.ch2.setText(context
					.getString(com.common.R.string.plug_two));
			holder.ch3.setText(context
					.getString(com.common.R.string.plug_three));
			holder.ch4.setText(context
					.getString(com.common.R.string.plug_four));
			holder.ch5.setText(context
					.getString(com.common.R.string.plug_five));
			holder.ch6.setText(context
					.getString(com.common.R.string.plug_six));
			holder.ch7.setText(context
					.getString(com.common.R.string.plug_seven));
		}
		// 按 timevalue 最低字节的各位设置周一到周末是否显示，位为0则隐藏
		if (timeBean.getTimetype() == 1) {
			// getBooleanArray puts bit 7 at index 0 and bit 0 at index 7. Arrays.toString without
			// spaces gives "[0,0,...]", and the substring strips the brackets, leaving eight "0"
			// or "1" strings.
			String hh = Arrays.toString(
					getBooleanArray(int2byte(timeBean.getTimevalue())[0]))
					.replaceAll(" ", "");
			String[] rr = hh.substring(1, hh.length() - 1).split(",");
			// Index 0 (bit 7) is ignored, and index n drives check box ch(8-n), so bit 0 drives
			// ch1 and bit 6 drives ch7. Example: timevalue 5 (binary 00000101) has "1" at indexes
			// 7 and 5, so ch1 and ch3 stay visible and ch2 and ch4 to ch7 are hidden.
			for (int j = 0; j < rr.length; j++) {

				switch (j) {
				case 0:
					break;
				case 1:
					if (rr[1].equals("0")) {
						holder.ch7.setVisibility(View.GONE);
					} else {
						holder.ch7.setVisibility(View.VISIBLE);
					}
					break;
				case 2:
					if (rr[2].equals("0")) {
						holder.ch6.setVisibility(View.GONE);
					} else {
						holder.ch6.setVisibility(View.VISIBLE);
					}
					break;
				case 3:
					if (rr[3].equals("0")) {
						holder.ch5.setVisibility(View.GONE);
					} else {
						holder.ch5.setVisibility(View.VISIBLE);
					}
					break;
				case 4:
					if (rr[4].equals("0")) {
						holder.ch4.setVisibility(View.GONE);
					} else {
						holder.ch4.setVisibility(View.VISIBLE);
					}
					break;
				case 5:
					if (rr[5].equals("0")) {
						holder.ch3.setVisibility(View.GONE);
					} else {
						holder.ch3.setVisibility(View.VISIBLE);
					}
					break;
				case 6:
					if (rr[6].equals("0")) {
						holder.ch2.setVisibility(View.GONE);
					} else {
						holder.ch2.setVisibility(View.VISIBLE);
					}
					break;
				case 7:
					if (rr[7].equals("0")) {
						holder.ch1.setVisibility(View.GONE);
					} else {
						holder.ch1.setVisibility(View.VISIBLE);
					}
					break;
				}
			}

		} else {
			// Any other timetype shows all seven boxes, which also undoes hiding left on a
			// recycled row.
			holder.ch1.setVisibility(View.VISIBLE);
			holder.ch2.setVisibility(View.VISIBLE);
			holder.ch3.setVisibility(View.VISIBLE);
			holder.ch4.setVisibility(View.VISIBLE);
			holder.ch5.setVisibility(View.VISIBLE);
			holder.ch6.setVisibility(View.VISIBLE);
			holder.ch7.setVisibility(View.VISIBLE);
		}
		// 设置周一到周末 end
		int i = -1;
		// Tags not listed keep i at -1 and reach the default branch, which shows the air icon.
		switch (tag) {
		case "Air":
			i = 1;
			break;
		case "Projector":
			i = 2;
			break;
		case "STB":
			i = 6;
			break;
		case "Box":
			i = 4;
			break;
		case "Fan":
			i = 5;
			break;
		case "Switch":
			i = 3;
			break;
		case "Tv":
			i = 0;
			break;
		}
		switch (i) {

		case 0:
			holder.imgType.setImageResource(R.drawable.tv_time_icon);
			break;
		case 1:
			holder.imgType.setImageResource(R.drawable.air_time_icon);
			break;
		case 2:
			holder.imgType.setImageResource(R.drawable.ic_time_projector_blue);
			break;
		case 3:
			holder.imgType.setImageResource(R.drawable.ic_time_switch_blue);
			break;
		case 4:
			holder.imgType.setImageResource(R.drawable.ic_time_box_blue);
			break;
		case 5:
			holder.imgType.setImageResource(R.drawable.fan_time_icon);
			break;
		case 6:
			holder.imgType.setImageResource(R.drawable.stb_time_icon);
			break;
		default:
			holder.imgType.setImageResource(R.drawable.air_time_icon);
		}

		return convertView;
	}

	/**
	 * Formats seconds as mm:ss below one hour and hh:mm:ss from one hour on. Zero or negative
	 * input gives "00:00", and 100 hours (360000 s) or more is capped at "99:59:59". Example: 125
	 * gives minute 2, second 5, "02:05". Example: 3725 gives minute 62, so hour 1, minute 2 and
	 * second 3725-3600-120=5, "01:02:05".
	 */
	public static String secToTime(int time) {
		String timeStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;
		if (time <= 0)
			return "00:00";
		else {
			minute = time / 60;
			if (minute < 60) {
				second = time % 60;
				timeStr = unitFormat(minute) + ":" + unitFormat(second);
			} else {
				hour = minute / 60;
				if (hour > 99)
					return "99:59:59";
				minute = minute % 60;
				second = time - hour * 3600 - minute * 60;
				timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
						+ unitFormat(second);
			}
		}
		return timeStr;
	}

	/**
	 * Pads 0 to 9 to two digits. Negative values and values of 10 or more come back as plain
	 * decimal.
	 */
	public static String unitFormat(int i) {
		String retStr = null;
		if (i >= 0 && i < 10)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}

	/**
	 * Splits an int into four bytes in little-endian order, lowest byte first; 0x01020304 gives
	 * {4, 3, 2, 1}.
	 */
	public static byte[] int2byte(int res) {
		byte[] targets = new byte[4];
		targets[0] = (byte) (res & 0xff);// 最低位
		targets[1] = (byte) ((res >> 8) & 0xff);// 次低位
		targets[2] = (byte) ((res >> 16) & 0xff);// 次高位
		targets[3] = (byte) (res >>> 24);// 最高位,无符号右移。
		return targets;

	}

	/**
	 * Returns the eight bits of b, most significant first: after k right shifts the lowest bit is
	 * original bit k, and it is stored at index 7-k. Sign extension on negative bytes does not
	 * change the result, because each of the eight steps reads only the lowest bit. Example: 5
	 * gives {0,0,0,0,0,1,0,1}.
	 */
	public static byte[] getBooleanArray(byte b) {
		byte[] array = new byte[8];
		for (int i = 7; i >= 0; i--) {
			array[i] = (byte) (b & 1);
			b = (byte) (b >> 1);
		}
		return array;
	}

	private class ViewHolder {
		TextView time;
		TextView status;
		ImageView imgType;
		/**
		 * ch1 to ch7 are the weekday boxes, driven by bits 0 to 6 of the timer value when timetype
		 * is 1.
		 */
		CheckBox ch1, ch2, ch3, ch4, ch5, ch6, ch7;
	}

}

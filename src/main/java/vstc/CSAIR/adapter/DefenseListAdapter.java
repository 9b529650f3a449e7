/*
 * Shows timed arming plans as rows, each kept as a one-entry map from plan id to a packed int.
 * Bits 0–10 hold the start minute, bits 12–22 the end minute and bits 24–30 the weekdays, while a
 * negative value marks the plan as switched off. The owning activity fills and edits the list
 * through addPlan, notify and removePlan, and addPlan keeps it sorted by id. The row toggle flips
 * the sign and reports the new value back through editPlanValid. None of these methods calls
 * notifyDataSetChanged.
 */
package vstc.CSAIR.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import vstc.CSAIR.activity.STimingDefenseActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;

public class DefenseListAdapter extends BaseAdapter {
	private STimingDefenseActivity sTimingDefenseActivity ;
	/**
	 * Each map holds exactly one entry; every reader takes only the first entry its iterator
	 * returns.
	 */
	public  ArrayList<Map<Integer, Integer>> defense;
	private LayoutInflater inflater;
	private Context con;
	/**
	 * 构造函数
	 * @param sTimingDefenseActivity 父界面
	 */
	public DefenseListAdapter(STimingDefenseActivity sTimingDefenseActivity) {
		this.sTimingDefenseActivity = sTimingDefenseActivity;
		this.con = sTimingDefenseActivity;
		defense = new ArrayList<Map<Integer,Integer>>();
		inflater = LayoutInflater.from(this.sTimingDefenseActivity);
	}
	@Override
	public int getCount() {
		return defense.size();
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int itemplan = 0;
		if (convertView == null) {
			convertView  = inflater.inflate(R.layout.defenseitem_layout, null);
			holder = new ViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.alarmStatus = (TextView) convertView.findViewById(R.id.tv_alarm);
			holder.week = (TextView) convertView.findViewById(R.id.tvdate);
			holder.defenseStatus = (ToggleButton) convertView.findViewById(R.id.plan_switch);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map<Integer, Integer> itemtemp = defense.get(position);
		// A negative value means the plan is disabled; taking the absolute value restores the
		// packed bits before decoding.
		itemplan = itemtemp.entrySet().iterator().next().getValue();
		LogTools.LogWe("itemplan:" + itemplan);
		if (itemplan < 0) {
			holder.defenseStatus.setChecked(false);
			itemplan = Math.abs(itemplan);
		}else {
			holder.defenseStatus.setChecked(true);
		}
		holder.week.setText(getWeekPlan(itemplan));
		// Each 11-bit field is a minute count from 0 to 2047. For example (1 << 24) | (1080 << 12)
		// | 480 shows "08:00-18:00" with only the bit-24 weekday.
		holder.time.setText(getTime(itemplan&0x07FF) + "-" + getTime((itemplan>>12)&0x07FF));
		// A fresh listener per bind captures this row's map and position, so a recycled row never
		// acts on the plan it showed before.
		holder.defenseStatus.setOnClickListener(new usedOnclickListener(holder.defenseStatus,itemtemp,position));
		return convertView;

	}
	
	/**
	 * Bits 24 to 30 map to day labels: bit 24 to plan_day_7 and bits 25 to 30 to smart_plug_day_1
	 * through smart_plug_day_6. Each label is appended in bit order with a trailing space, and no
	 * set bit gives an empty string.
	 */
	private String getWeekPlan(int staw) {
		String tvdate1 = "";
		for (int i=24; i<31; i++) {
			//0x 0000 0000 在倒数第一位的数
			if ((((staw>>i)&1) == 1)) {
				switch (i) {
				case 24:
				tvdate1 = tvdate1 + con.getResources().getString(com.common.R.string.plan_day_7) + " ";
				break;
				case 25:
				tvdate1 = tvdate1 + con.getResources().getString(com.common.R.string.smart_plug_day_1) + " ";
				break;
				case 26:
				tvdate1 = tvdate1 + con.getResources().getString(com.common.R.string.smart_plug_day_2) + " ";
				break;
				case 27:
				tvdate1 = tvdate1 + con.getResources().getString(com.common.R.string.smart_plug_day_3) + " ";
				break;
				case 28:
				tvdate1 = tvdate1 + con.getResources().getString(com.common.R.string.smart_plug_day_4) + " ";
				break;
				case 29:
				tvdate1 = tvdate1 + con.getResources().getString(com.common.R.string.smart_plug_day_5) + " ";
				break;
				case 30:
				tvdate1 = tvdate1 + con.getResources().getString(com.common.R.string.smart_plug_day_6) + " ";
				break;
				default:
				break;
				}
			}
		}
		return tvdate1;
	}

	/**
	 * Converts minutes since midnight to zero-padded "HH:mm", for example 5 to "00:05" and 605 to
	 * "10:05". Hours are not wrapped, so the 11-bit maximum 2047 prints "34:07".
	 */
	private String getTime(int time) {
		String timestring = "";
		if (time < 60 ) {
			if (time < 10) {
				timestring = "00:0"+time;
			}else {
				timestring = "00:"+time;
			}
		}else {
			int hours = time/60;
			int inss = time - hours*60;
			if (hours < 10 && inss < 10) {
				timestring = "0"+hours+":0"+inss;
			}else if (hours > 9 && inss < 10) {
				timestring = hours+":0"+inss;
			}else if( hours < 10 && inss > 9) {
				timestring = "0"+hours+":"+inss;
			}else {
				timestring = hours+":"+inss;
			}
		}
		return timestring;
	}

	/**
	 * 添加旗子到里面
	 * @param id 定时器的id
	 * @param time 时间大小
	 */
	public void addPlan(int id,int time) {
		Map<Integer, Integer> item = new HashMap<Integer, Integer>();
		item.put(id, time);
		defense.add(item);
		//排序
		int len = defense.size();
		Map<Integer, Integer> tempi;
		// A bubble sort orders rows by ascending id after each append. Duplicate ids stay as
		// separate rows, and notify and removePlan then act only on the first of them.
		for (int i = 0; i < len-1; i++) {
			for (int j = 1; j < len-i; j++) {
				if (defense.get(j-1).entrySet().iterator().next().getKey().compareTo(defense.get(j).entrySet().iterator().next().getKey()) > 0) {
					tempi = defense.get(j-1);
					defense.set(j-1, defense.get(j));
					defense.set(j, tempi);
				}
			}
		}
	}

	/**
	 * 更新数据时候使用刷新
	 * @param oldID
	 * @param newTime
	 */
	public void notify(int oldID, int newTime) {
		// Replaces the value of the first row holding oldID; an unknown id changes nothing, and
		// the order stays valid because the id is untouched.
		int len = defense.size();
		Map<Integer,Integer> item;
		for (int i = 0; i < len; i++) {
			item = defense.get(i);
			if (item.containsKey(oldID)) {
				item.put(oldID, newTime);
				break;
			}
		}
	}

	/**
	 * 删除元素
	 * @param id
	 */
	public void removePlan(int id) {
		// Removes only the first row with this id; the break matters because len is now stale and
		// the later indices have shifted.
		int len = defense.size();
		for (int i = 0; i < len; i++) {
			if ((defense.get(i)).containsKey(id)) {
				defense.remove(i);
				break;
			}
		}
	}

	/**
	 * ToggleButton has already switched its checked state when onClick runs. Checked forces the
	 * value positive and unchecked negates it, so a positive 480 becomes -480. The result is
	 * written at the bound position and sent to the activity.
	 */
	class usedOnclickListener implements View.OnClickListener {
		ToggleButton button;
		Map<Integer, Integer> item;
		int position;
		public usedOnclickListener(ToggleButton button, Map<Integer,Integer> item, int position) {  
			this.button = button;
			this.item = item;
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			int id = item.entrySet().iterator().next().getKey();
			int temp = item.entrySet().iterator().next().getValue();
			int result;
			if (button.isChecked()) {
				result = Math.abs(temp);
			}else {
				result =0 - temp;
			}
			defense.get(position).put(id, result);
			sTimingDefenseActivity.editPlanValid(id,result);// 上传数据
			LogTools.LogWe("planTime:" + defense.toString());
		}
	}
	
	/**
	 * One holder field is reused by every getView call and is only meaningful during the current
	 * call.
	 */
	private ViewHolder holder;
	private class ViewHolder {
		ToggleButton defenseStatus;
		TextView week;
		TextView time;
		TextView alarmStatus;
	}

}

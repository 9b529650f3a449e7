/*
 * Requests a camera's sensor alarm log by sending a get_alarmlog.cgi command through NativeCaller
 * and fills a list as entries arrive through AlrmLogBack, which is registered with BridgeService.
 * Each entry is packed into a Bundle and posted to msgHandler, which adds it to the adapter and
 * refreshes the ListView. A spinner shown when the request is sent closes when the reported count
 * is zero, which also shows the "no log" text, or when the last entry arrives. The adapter turns
 * the action and device type codes into string resources and the seconds value into a date-time
 * string.
 */
package vstc.CSAIR.client.camerset;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.DatabaseUtil;

import vstc2.nativecaller.NativeCaller;

public class SensorAlrmLogActivity extends GlobalActivity  implements View.OnClickListener, BridgeService.SensorAlrmLogBackInterface{
	private ImageView  btnBack;
	private TextView tv_back;
	private ListView listView;
	private AlrmLogAdapter adapter;
	private int camerType;
	private int pos;
	private String did;
	private String camName;
	private String pwd;
	private TextView tvNoLog;
	private ProgressDialog pro;
	private DatabaseUtil dbUtil = null;
	public ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
	private int streamType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sensoralarmlog);
		findView();
		setListener();
		getDataFromOther();
		BridgeService.setAlrmInfoInterface(this);
	}
	private void getDataFromOther() {
		Intent get = getIntent();
		did = get.getStringExtra("cameraid");
		pwd = get.getStringExtra("camera_pwd");
		LogTools.i("info", "AlarmLogActivity:---did:" + did);
		// The camera password from the intent is sent as both loginpas and pwd, with admin as the
		// user.
		NativeCaller.TransferMessage(did,
				"get_alarmlog.cgi?logid=0&sensorid=0&" + "loginuse="
						+ "admin"
						+ "&"
						+ "loginpas="
						+ pwd
						+ "&user=admin&pwd=" + pwd, 1);
		// Sets pro, which AlrmLogBack dismisses once the log is complete.
		showDia();
	}
	private void setListener() {
		btnBack.setOnClickListener(this);
	}
	private void findView() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		btnBack =  (ImageView) findViewById(R.id.back);
		listView = (ListView) findViewById(R.id.listView1);
		adapter = new AlrmLogAdapter(this);
		listView.setAdapter(adapter);
		tvNoLog = (TextView) findViewById(R.id.no_log);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
	  /**
	   * Builds a new spinner dialog on every call and keeps only the latest in pro.
	   */
	  public void showDia(){
			
			pro = new ProgressDialog(SensorAlrmLogActivity.this);
			pro.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pro.setMessage(getString(R.string.sensor_start_getcamerlog));
			pro.show();
	    }

	@Override
	public void AlrmLogBack(String did, String alarmdvsname, int Alarmid,
			int armtype, int dvstype, int actiontype, int time, int logindex,
			int count) {
		LogTools.logW("SensorAlrmLogActivity callback:" + time + ",alarmdvsname:" + alarmdvsname + ",int time:" + time);
		// A count of zero means the camera has no entries, so the spinner closes and no row is
		// posted.
		if(count == 0){
			pro.dismiss();
			tvNoLog.setVisibility(View.VISIBLE);
			return;
		}
		// Entries go through msgHandler so the adapter list changes on the thread that created the
		// handler.
		Message msgs = new Message();
		Bundle data = new Bundle();
		data.putString("alarmdvsname", alarmdvsname);
		data.putInt("armtype", armtype);
		data.putInt("dvstype", dvstype);
		data.putInt("actiontype", actiontype);
		data.putInt("time", time);
		msgs.setData(data);
		msgHandler.sendMessage(msgs);
		// logindex counts from zero, so with count 3 the spinner closes when index 2 arrives.
		if(logindex + 1 == count){
			pro.dismiss();
		}
	}
	
	public Handler msgHandler = new Handler() {

		public void handleMessage(Message msg) {

			Bundle data = msg.getData();
			String alarmdvsname = data.getString("alarmdvsname");
			int armtype = data.getInt("armtype");
			int dvstype = data.getInt("dvstype");
			int actiontype = data.getInt("actiontype");
			int time = data.getInt("time");
			adapter.addAlrmLogToList(alarmdvsname, armtype, dvstype, actiontype, time);
			adapter.notifyDataSetChanged();
		}
	};
	
		/**
		 * Formats a count of seconds as "yyyy-MM-dd HH:mm:ss". It parses the 1970 base string in
		 * the local zone, and parse ignores the trailing ":00", then adds the seconds and formats
		 * in the same zone. For example, 86400 gives "1970-01-02 00:00:00" unless the zone's
		 * offset changes in between. It returns null if parsing fails.
		 */
		private String getTimes(int times) {
			String day = null;
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String day2 = "1970-01-01 00:00:00:00";
			try {
				// The 1000L literal makes the multiplication use long, so large second counts do
				// not overflow int.
				long longtime = times * 1000L;
				Date date2 = simpleDateFormat.parse(day2);
				long date3 = date2.getTime() + longtime;
				String date = simpleDateFormat.format(new Date(date3));
				System.out.print(date);
				day = date;
				return day;
			} catch (ParseException e) {
				e.printStackTrace();
				return day;
			}
		}
	
	/**
	 * Holds one map per alarm entry, keyed by the same names AlrmLogBack puts in its Bundle.
	 */
	public class AlrmLogAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private ArrayList<Map<String, Object>> mylist;

		private AlrmLogAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
			mylist = new ArrayList<Map<String, Object>>();

		}

		@Override
		public int getCount() {
			return mylist.size();
		}

		@Override
		public Object getItem(int positon) {
			return positon;
		}

		@Override
		public long getItemId(int positon) {
			return positon;
		}

		@Override
		public View getView(int position, View convertView1, ViewGroup parent) {
			View convertView = convertView1;
			AlrmLog holder = null;
			String type = null;
			// Reuses a recycled row's holder from its tag, so findViewById runs only when a row is
			// first inflated.
			if (convertView == null) {
				holder = new AlrmLog();
				convertView = mInflater.inflate(R.layout.sensor_alrmlog_list,
						null);
				holder.SensorName = (TextView) convertView.findViewById(R.id.sensorname);
				holder.SensorType= (TextView) convertView.findViewById(R.id.sensortype);
				holder.SensorAlrmType = (TextView) convertView.findViewById(R.id.sensoralrmtype);
				holder.SensorTime = (TextView) convertView.findViewById(R.id.sensortime);
				convertView.setTag(holder);
			} else {
				holder = (AlrmLog) convertView.getTag();
			}
			Map<String, Object> map = mylist.get(position);
			
			String alarmdvsname = (String) map.get("alarmdvsname");
			int armtype = (Integer) map.get("armtype");
			int dvstype = (Integer) map.get("dvstype");
			int actiontype = (Integer)map.get("actiontype");
			int time = (Integer) map.get("time");
			
			// An empty name is shown as a single space, and a non-empty name is shown as it is.
			if (alarmdvsname.equals("")) {
				alarmdvsname = " ";
				holder.SensorName.setText(alarmdvsname);
			}else{
				holder.SensorName.setText(alarmdvsname);
			}
			holder.SensorTime.setText(getTimes(time));
			
			// Action codes not listed below keep the unknown-status string.
			String status = getResources().getString(R.string.pppp_status_unknown);
			switch (actiontype) {
			case 1:
				status = getString(R.string.sensor_Alarm);
				break;
			case 2:
				status = getString(R.string.sensor_Lowbattery);
				break;
			case 5:
				status = getString(R.string.sensor_list_Arming);
				break;
			case 6:
				status = getString(R.string.sensor_list_disArming);
				break;
			case 7:
				status = getString(R.string.sensor_sos);
				break;
			case 8:
				status = getString(R.string.sensor_code);
				break;
			case 10:
				status = getString(R.string.sensor_Doorbell);
				break;
			case 11:
				status = getString(R.string.sensor_open);
				break;
			case 12:
				status = getString(R.string.sensor_close);
				break;
			case 13:
				status = getString(R.string.sensor_CameraGroups);
				break;
			case 14:
				status = getString(R.string.sensor_cancel_alarm);
				break;
			case 15:
				status = getString(R.string.sensor_Saved);
				break;
			case 16:
				status = getString(R.string.sensor_Delete_all_sensors);
				break;
			case 17:
				status = getString(R.string.sensor_stop_code);
				break;
			}
			holder.SensorAlrmType.setText(status);
			// A dvstype not listed here leaves type null when it is passed to setText.
			if(dvstype == 1){
				type = getString(R.string.sensor_type_door);
			}else if(dvstype == 2){
				type = getString(R.string.sensor_type_infrared);
			}else if(dvstype == 3){
				type = getString(R.string.sensor_type_smoke);
			}else if(dvstype == 4){
				type = getString(R.string.sensor_type_gas);
			}else if(dvstype == 7){
				type = getString(R.string.smart_sensor_type_remote);
			}else if(dvstype == 10){
				type = getString(R.string.sensor_type_camera);
			}else if(dvstype == 11){
				type = getString(R.string.sensor_type_curtain);
			}
			holder.SensorType.setText(type);
			return convertView;

		}

		class AlrmLog {
			private TextView SensorName;
			private TextView SensorType;
			private TextView SensorAlrmType;
			private TextView SensorTime;

		}

		/**
		 * Builds the map with the keys getView reads back, and adds it while holding the adapter's
		 * lock.
		 */
		private void addAlrmLogToList(String alarmdvsname, int armtype, int dvstype, int actiontype, int time) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("alarmdvsname", alarmdvsname);
			map.put("armtype", armtype);
			map.put("dvstype", dvstype);
			map.put("actiontype", actiontype);
			map.put("time", time);
			 synchronized (this) {
				 mylist.add(map);
			}
		}
	}

	
}

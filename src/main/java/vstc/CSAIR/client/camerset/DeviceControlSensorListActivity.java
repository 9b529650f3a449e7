/*
 * Lists the sensors of one category for the user to rename, describe or delete. The sensor list
 * and a category index arrive as intent extras, and the adapter shares that same list object.
 * Commands go to the bound camera as CGI strings through NativeCaller.TransferMessage. Replies
 * come back through CallBackMessages, since onCreate registers this activity with BridgeService.
 * CallBackMessages parses a result code and sends a message to myHandler, and the handler updates
 * the list, the dialogs and the toasts. The edit screens are started for a result, and
 * onActivityResult applies the returned name or description to the row at the returned index.
 */
package vstc.CSAIR.client.camerset;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.data.LocalCameraData;

import java.util.ArrayList;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.activity.DeviceEditSensorDesActivity;
import vstc.CSAIR.bean.Sensor;
import vstc.CSAIR.client.R;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.service.SensorListActivityInterface;
import vstc.CSAIR.utils.LogTools;

import vstc2.nativecaller.NativeCaller;

//智能控制的传感器列表
public class DeviceControlSensorListActivity extends GlobalActivity implements
		View.OnClickListener,SensorListActivityInterface 
		{
	public ListView listview ;
	
	/**
	 * This is the same ArrayList the adapter holds, so removing or editing an entry here shows up
	 * after notifyDataSetChanged.
	 */
	public ArrayList<Sensor> list;
	/**
	 * Category index from the launching intent. Only 0 to 6 set a title and empty text in
	 * findview; any other value keeps the layout's defaults.
	 */
	public int pos;
	
	public LinearLayout back;
	public TextView nosensor ;
	public TextView title ;
	public sensorAdapter adapter;
	private ProgressDialog progressDialog;
	/**
	 * Index of the row whose delete command was last sent. It stays -1 until a delete is confirmed
	 * with a non-empty camera id and password, and message 1 ignores the reply while it is still
	 * -1.
	 */
	private int deletePosition = -1;
	private AlertDialog dialog = null;
	
	/**
	 * The handler is created with the activity, so its messages run on the thread that built it.
	 * What codes: 0 means a rename succeeded, 1 a delete succeeded, 2 a delete failed.
	 */
	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://点击修改感应器名称之后刷新界面
				adapter.notifyDataSetChanged();
				break;
			case 1://删除单个感应器成功
				if(deletePosition == -1){
					return;
				}
				String did =  list.get(deletePosition).getBinddevice();
				String pwd = LocalCameraData.getCameraPwd(did);
				// After a successful delete, the sensor list is requested again from the camera
				// that owned the removed sensor, using the password stored for that camera id.
				NativeCaller.TransferMessage(did, "get_sensorlist.cgi?loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd, 1);
				LogTools.LogWe("对码成功之后刷新:"+did);
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				Toast.makeText(getApplicationContext(),
						getString(R.string.smart_sensor_delete_success), 1).show();
				// The local row is removed only after the camera reports success. The empty-list
				// text is shown again once the last sensor is gone.
				list.remove(deletePosition);
				if(list.size()==0){
					nosensor.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				break;
			case 2://删除单个感应器失败
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				Toast.makeText(getApplicationContext(),
						getString(R.string.sensor_delete_falie), 1).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_control_sensorlist);
		BaseApplication.getInstance().addActivity(this);
		Intent intent  = getIntent();
		// The adapter wraps this exact list, so changes made here and in the adapter are changes
		// to one shared collection.
		list  = (ArrayList<Sensor>) intent.getSerializableExtra("list");
		pos = intent.getIntExtra("pos", -1);
		LogTools.LogWe("list:"+list.toString());
		findview();
		// Registers this activity as the receiver of camera replies, so the delete and rename
		// results reach CallBackMessages.
		BridgeService.setSensornameInterface(this);
	}
	
	private void findview() {
		listview = (ListView) findViewById(R.id.sensor_list);
		adapter = new sensorAdapter(list,this);
		listview.setAdapter(adapter);
		back = (LinearLayout) findViewById(R.id.backlayout);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_title);
		nosensor = (TextView) findViewById(R.id.no_sensor);
		// Index mapping: 0 remote control, 1 door, 2 infrared, 3 smoke, 4 gas, 5 siren, 6 shock.
		if(pos==0){
			nosensor.setText(getResources().getString(R.string.sensor_add_nocontrol));
			title.setText(getResources().getString(R.string.smart_sensor_type_remote));
		}else if(pos==1){
			nosensor.setText(getResources().getString(R.string.sensor_add_nodoor));
			title.setText(getResources().getString(R.string.sensor_type_door));
		}else if(pos==2){
			nosensor.setText(getResources().getString(R.string.sensor_add_noir));
			title.setText(getResources().getString(R.string.sensor_type_infrared));
		}else if(pos==3){
			nosensor.setText(getResources().getString(R.string.sensor_add_smoke));
			title.setText(getResources().getString(R.string.sensor_type_smoke));
		}else if(pos==4){
			nosensor.setText(getResources().getString(R.string.sensor_add_nogas));
			title.setText(getResources().getString(R.string.sensor_type_gas));
		}else if(pos==5){
			nosensor.setText(getResources().getString(R.string.sensor_add_nosiren));
			title.setText(getResources().getString(R.string.sensor_type_siren));
		}else if(pos==6){
			nosensor.setText(getResources().getString(R.string.sensor_add_shock));
			title.setText(getResources().getString(R.string.sensor_type_shock));
		}
		
		if(list.size()==0){
			nosensor.setVisibility(View.VISIBLE);
		}
	
	}
	
	public void showDia(){
		// A new spinner is built on each call, and the handler dismisses whichever one this field
		// holds last.
		progressDialog= new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.sensor_start_contrl));
		progressDialog.show();
	}
	

	@Override
	public void finish() {
		super.finish();
		LogTools.logW("---finish--");
	}
	
	/**
	 * 删除传感器
	 */
	private void showDeleteDialog(final String did,final int position,final int id, 
			final int sensorid1,final int sensorid2,final int sensorid3) {
		// If a confirmation is already showing, the tap only dismisses it and returns, so a second
		// tap closes the dialog rather than stacking another one.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.del_alert);
		builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				showDia();
				String pwd = LocalCameraData.getCameraPwd(did);
				LogTools.logW("----delete--"+position+""+id);
				LogTools.e("----delete--", position+""+id);
				// With an empty camera id or password the method returns before deletePosition is
				// set, so no delete command is sent.
				if(did ==null||did.equals("")|| pwd==null||pwd.equals("")){
					return;
				}
				deletePosition = position;	
				// The delete request carries the sensor id and its three sub-ids, and it
				// authenticates with the camera's stored password.
				NativeCaller.TransferMessage(did, "del_sensor.cgi?&sensorid="+id+"&sensorid0="+sensorid1+
								"&sensorid1="+sensorid2+"&sensorid2="+sensorid3+
						"&loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd, 1);
				// About 300 ms after the delete, a set_sensor_preset command resets the preset to
				// 0 for the same sensor id. The password is read again when this runs.
				new Handler().postDelayed(new Runnable() {//删除传感器之后发送解除对码
					
					@Override
					public void run() {
						String pwd = LocalCameraData.getCameraPwd(did);
						NativeCaller.TransferMessage(did, "set_sensor_preset.cgi?sensorid="+id+"&presetid=0&loginuse=admin&loginpas="+pwd, 1);
					
					}
				}, 300);
			}
		});
		builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog = builder.create();
		dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 502 comes back from the name editor. The returned index picks the row, which is renamed
		// locally, and then a fresh sensor list is requested from that row's camera.
		if(resultCode == 502){
			int pos = data.getIntExtra("pos", -1);
			String name = data.getStringExtra("name");
			LogTools.LogWe(""+pos+",name:"+name);
			String did = list.get(pos).getBinddevice();
			String pwd = LocalCameraData.getCameraPwd(did);
			list.get(pos).setName(name);
			adapter.notifyDataSetChanged();
			
			NativeCaller.TransferMessage(did, "get_sensorlist.cgi?loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd, 1);
			LogTools.LogWe("修改名称之后刷新");
		}
		// 503 comes back from the description editor. Only the local row is updated, and no
		// command is sent to the camera.
		if(resultCode == 503){
			int pos = data.getIntExtra("pos", -1);
			String desc = data.getStringExtra("desc");
			LogTools.LogWe(""+pos+",desc:"+desc);
			list.get(pos).setDesc(desc);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
	
		super.onDestroy();
		LogTools.logW("---onDestroy--");
	}

	@Override
	public void onClick(View paramView) {
		if(paramView.getId() == R.id.backlayout){
			finish();
		}	
	}
	/**
	 * Row adapter over the activity's sensor list. The constructor replaces the default empty list
	 * with the caller's list.
	 */
	class sensorAdapter extends BaseAdapter{
		public ArrayList<Sensor> list = new ArrayList<Sensor>();//默认创建
		private LayoutInflater inflater = null;
		public sensorAdapter(ArrayList<Sensor> list,Context context){
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}
		
		/**
		 * Removes only the first sensor whose id matches, then stops; it does nothing if no id
		 * matches.
		 */
		public void removeSensor(int id){
			Sensor sensor =null;
			for (int i = 0; i < list.size(); i++) {
				sensor = list.get(i);
				if(id==sensor.getId()){
					//获取到相同的
					list.remove(i);
					return;
				}
			}
		}

		@Override
		public Object getItem(int position) {
			// getItem returns null and getItemId returns 0, so rows are read straight from list by
			// position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SensorView v= null;
			// New rows inflate the item layout and keep their child views in a SensorView tag;
			// recycled rows reuse that tag and skip the lookups.
			if(convertView == null){
				v = new SensorView();
				convertView = inflater.inflate(
						R.layout.device_sensorlist_item, null);
				v.sensorName = (TextView) convertView.findViewById(R.id.list_sensor_name);
				v.sensorImage = (ImageView) convertView.findViewById(R.id.list_sensor_picture);
				v.sensordes =(TextView) convertView.findViewById(R.id.list_sensor_desc);
				v.sensorSource  = (TextView) convertView.findViewById(R.id.list_sensor_resource);
				v.deleteSensor = (ImageView) convertView.findViewById(R.id.list_delete_sensor);
				convertView.setTag(v);
			}
			else{
				v = (SensorView)convertView.getTag();
			}
			Sensor sensor = list.get(position);
			String name  = sensor.getName();
			String did = sensor.getBinddevice();
			String camerName = LocalCameraData.getCameraName(did);
			int types = sensor.getType();
			final int id = sensor.getId();
			final int sensorid1 = sensor.getSensorid1();
			final int sensorid2 = sensor.getSensorid2();
			final int sensorid3 = sensor.getSensorid3();
			v.sensorSource.setText(getResources().getString(R.string.safety_from)+camerName);
			//1.门磁 2 红外线 3 烟感 4 GAS  8  警号 7 控制器 
			if(name==null||name.equals("")||name.trim().length()==0||name.equals("null")){
				if(types==7){
					v.sensorName.setText(getResources().getString(R.string.smart_sensor_type_remote));
				}else if(types ==1 ){
					v.sensorName.setText(getResources().getString(R.string.sensor_type_door));
				}else if(types ==2 ){
					v.sensorName.setText(getResources().getString(R.string.sensor_type_infrared));
				}else if(types ==3 ){
					v.sensorName.setText(getResources().getString(R.string.sensor_type_smoke));
				}else if(types ==4 ){
					v.sensorName.setText(getResources().getString(R.string.sensor_type_gas));
				}else if(types ==8 ){
					v.sensorName.setText(getResources().getString(R.string.sensor_type_siren));
				}
			}else{
				v.sensorName.setText(name);
			}
			
			// Listeners are created again on every bind, so a recycled row always carries the
			// position and ids of the sensor it now shows.
			v.sensorName.setOnClickListener(new editSensorNameClick(position));
			if(types==7){
				v.sensorImage.setBackgroundResource(R.drawable.sensor_controler_icon);
			}else if(types ==1 ){
				v.sensorImage.setBackgroundResource(R.drawable.sensor_door_icon);
			}else if(types ==2 ){
				v.sensorImage.setBackgroundResource(R.drawable.sensor_pir_icon);
			}else if(types ==3 ){
				v.sensorImage.setBackgroundResource(R.drawable.sensor_smoke_icon);
			}else if(types ==4 ){
				v.sensorImage.setBackgroundResource(R.drawable.sensor_gas_icon);
			}else if(types ==8 ){
				v.sensorImage.setBackgroundResource(R.drawable.sensor_siren_icon);
			}
			String desc = sensor.getDesc();
			//默认没有就写默认值，备注
			if(desc==null||desc.equals("")){
				desc = getResources().getString(R.string.cameravideo_remark_info);
			}
			v.sensordes.setText(desc);
			v.deleteSensor.setOnClickListener(new deleteOnclick(position,id,did,sensorid1,sensorid2,sensorid3));
			v.sensordes.setOnClickListener(new editDesClick(position));
			return convertView;
		}
		
		public void removeView(int index){
			list.remove(index);
		}
		
		class SensorView{
			public TextView sensorName;
			public ImageView sensorImage;
			public TextView sensordes;
			public TextView sensorSource;
			public ImageView deleteSensor;
		}
		
	}
	/**
	 * Opens the name editor with request code 500, passing the row index and the sensor's ids. The
	 * edited name comes back under result code 502.
	 */
	class editSensorNameClick implements  View.OnClickListener{
		public int position;
		public editSensorNameClick(int pos){
			position = pos;
		}
		@Override
		public void onClick(View paramView) {
			
			Intent intent  = new Intent(DeviceControlSensorListActivity.this,DeviceEditSensorNameActivity.class);
			Sensor sensor = list.get(position);
			String name = sensor.getName();
			int sensorid = sensor.getId();
			String did = sensor.getBinddevice();
			
			int sensorid1 = sensor.getSensorid1();
			int sensorid2 = sensor.getSensorid2();
			int sensorid3 = sensor.getSensorid3();
			
			intent.putExtra("name", name);
			intent.putExtra("pos", position);
			intent.putExtra("sensorid", sensorid);
			intent.putExtra("sensorid1", sensorid1);
			intent.putExtra("sensorid2", sensorid2);
			intent.putExtra("sensorid3", sensorid3);
			intent.putExtra("did", did);
			startActivityForResult(intent, 500);
			overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		}
	}
	
	/**
	 * Opens the description editor with request code 501. The edited text comes back under result
	 * code 503.
	 */
	class editDesClick implements  View.OnClickListener{
		public int position;
		public editDesClick(int pos){
			position = pos;
		}
		@Override
		public void onClick(View paramView) {
			
			Intent intent  = new Intent(DeviceControlSensorListActivity.this,DeviceEditSensorDesActivity.class);
			Sensor sensor = list.get(position);
			String did = sensor.getBinddevice();
			
			intent.putExtra("desc", sensor.getDesc());
			intent.putExtra("pos", position);
			intent.putExtra("sensorid", sensor.getId());
			intent.putExtra("did", did);
			
			
			startActivityForResult(intent, 501);
			overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		}
	}
		
	/**
	 * Holds the row's position and ids from bind time and hands them to showDeleteDialog when
	 * clicked.
	 */
	class deleteOnclick implements View.OnClickListener{

		public int position;
		public int id;
		public String did;
		public int sensorid1 ,sensorid2 ,sensorid3;
		public deleteOnclick(int pos,int id,String did,int s1,int s2,int s3){
			this.position = pos;
			this.id = id;
			this.did = did;
			this.sensorid1 = s1;
			this.sensorid2 = s2;
			this.sensorid3 = s3;
		}
		@Override
		public void onClick(View paramView) {
			showDeleteDialog(did, position, id, sensorid1, sensorid2, sensorid3);
		}
		
	}

	/**
	 * Flag 24756 is a rename reply, 24755 a delete reply, and 24759 a preset reply, which is only
	 * logged.
	 */
	@Override
	public void CallBackMessages(String strDID, String resultString, int flag) {
		LogTools.i("info", "DeviceControlSensorListActivity callback"+flag);
		if(flag == 24756){//修改名称
			LogTools.i("info", "CGI_SET_SENSOR_NAME"+resultString);
			// The result is the text between the first '=' and the first ';'. For example,
			// "result=0;" gives "0".
			String isSucess =resultString .substring(resultString.indexOf("=") + 1, resultString.indexOf(";"));
			LogTools.i("info", "EditSensorActivity isSucess:"+isSucess);
			// A rename result is applied only when it is "0"; any other value sends no message.
			if(isSucess.trim().equals("0")){
				myHandler.sendEmptyMessage(0);
			}
		}
		if(flag == 24755){//删除
			LogTools.e("info", "CGI_DEL_SENSOR"+resultString);
			String isSucess =resultString .substring(resultString.indexOf("=") + 1, resultString.indexOf(";"));
			LogTools.e("info", "EditSensorActivity isSucess:"+isSucess);
			// A delete result of "0" sends message 1 and any other value sends message 2, so the
			// spinner is dismissed either way.
			if(isSucess.trim().equals("0")){
				LogTools.e("info", "delete----------0");
				myHandler.sendEmptyMessage(1);
			}else{
				myHandler.sendEmptyMessage(2);
			}
		}
		if(flag == 24759){
			LogTools.i("info", "CGI_SET_SENSOR_PRESET"+resultString);
		
		}
	}



}

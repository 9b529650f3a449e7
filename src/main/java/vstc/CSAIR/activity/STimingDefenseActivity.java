/*
 * Shows and edits the list of up to 21 timed alarm plans for one camera, whose id comes from the
 * "cameraid" extra. After binding BridgeService it asks for the camera's alarm parameters, and
 * CallBack_AlarmParams fills alermBean and the slot map planmap. Add, edit and delete requests,
 * from the add/modify screen or from swipe and long-press, go through the Handlers upHandler and
 * deleteHandler. These update planmap and the adapter together, then setAlarmHandler sends the
 * whole parameter set plus all 21 slots back through NativeCaller.PPPPAlarmSetting. Every planmap
 * read unboxes its value, so all keys 1 to 21 must be present before any of these paths run.
 */
package vstc.CSAIR.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import vstc.CSAIR.BaseActivity;
import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.adapter.DefenseListAdapter;
import vstc.CSAIR.bean.AlermBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.SwipeDismissListView;

import vstc2.nativecaller.NativeCaller;

/**
 * 布防计划
 */
public class STimingDefenseActivity extends BaseActivity implements OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
	
	private Context mContext;
	private LinearLayout back;
	private RelativeLayout add;
	/**
	 * Spinner shown from initValues until callbackHandler has loaded the plans received from the
	 * device.
	 */
	private ProgressDialog dialog=null;
	
	private SwipeDismissListView defenseList;
	
	/**
	 * Each entry of the adapter's defense list is a map whose first entry pairs a slot key (1 to
	 * 21) with that slot's jnitime value; the click, long-click and swipe handlers all read it
	 * that way.
	 */
	private DefenseListAdapter adapter = null;
	private BridgeService mBridgeService;
	private String did;
	private int time;
	private TextView tv_noplan;
	/**
	 * Posting a message rather than calling directly means the slots are reset to -1 from the main
	 * queue, after onCreate has returned.
	 */
	private Handler dbHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			getAlarmPlanList();
		};
	};
	private ServiceConnection mConn = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Once the service is bound, it asks for this camera's parameters with request type 4;
			// CallBack_AlarmParams is the method in this class that takes in such values, and only
			// when the device id matches.
			BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) service;
			mBridgeService = binder.getBridgeService();
			mBridgeService.getDefenseParams(STimingDefenseActivity.this, did, 4);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timing_defense);
		BaseApplication.getInstance().addActivity(this);
		mContext=this;
		initViews();
		initValues();
		initListener();
		
	}
	private void initViews() {
		back=(LinearLayout) findViewById(R.id.backlayout);
		tv_noplan=(TextView) findViewById(R.id.noplan);
		add=(RelativeLayout) findViewById(R.id.add_button);
		defenseList=(SwipeDismissListView) findViewById(R.id.defense_listview);
	}
	private void initValues() {
		showDialog();
		// alermBean and planmap are created before the service is bound, because the callback and
		// every handler write into them.
		alermBean=new AlermBean();
		planmap=new HashMap<Integer, Integer>();
		
		// did is read before bindService because onServiceConnected passes it to the parameter
		// request.
		did=getIntent().getStringExtra("cameraid");
		dbHandler.sendEmptyMessage(0);
		Intent intent = new Intent(this, BridgeService.class);
		bindService(intent, mConn, Context.BIND_AUTO_CREATE);
		
		adapter = new DefenseListAdapter(this);
		defenseList.setAdapter(adapter);
	}
	
	private void initListener() {
		back.setOnClickListener(this);
		add.setOnClickListener(this);
		
		defenseList.setOnItemClickListener(this);
		defenseList.setOnItemLongClickListener(this);
		// A swipe-dismissed row opens the same delete confirmation as a long press; the row goes
		// away only if the user confirms.
		defenseList.setOnDismissCallback(new SwipeDismissListView.OnDismissCallback() {
			@Override
			public void onDismiss(int position) {

				Map map = adapter.defense.get(position);
				int itemplanKey= (int) ((Map.Entry)map.entrySet().iterator().next()).getKey();
				showDefaultSetDialog(STimingDefenseActivity.this, itemplanKey);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the bindService call in initValues.
		unbindService(mConn);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backlayout:
			finish();
			break;
		case R.id.add_button:
			// Adding is refused when all 21 slots already hold a plan.
			if(!checkSum()){
				//计划已达最大个数
				Toast.makeText(this, getResources().getString(com.common.R.string.plan_more21), 100).show();
				return;
			}
			
			Intent add=new Intent(this,STimingDefenseAddModifyActivity.class);
			// type 0 opens the editor in add mode; what it sends back is handled in
			// onActivityResult by result code.
			add.putExtra("type", 0);
			startActivityForResult(add, 0);
			break;
		}
	}

	/**
	 * item点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
		Map map = adapter.defense.get(position);
		// The slot's jnitime goes to the editor as "value" and the slot number as "key", so an
		// edit (result 2016) can return the same key.
		int value= (int) ((Map.Entry)map.entrySet().iterator().next()).getValue();
		int jnitimes= (int) ((Map.Entry)map.entrySet().iterator().next()).getKey();
		Intent edit = new Intent(this, STimingDefenseAddModifyActivity.class);
		edit.putExtra("type", 1);
		edit.putExtra("value", value);
		edit.putExtra("key", jnitimes);
		startActivityForResult(edit,1);
	}
	/**
	 * item的长点击，item删除功能
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		Map map = adapter.defense.get(position);
		int itemplanKey= (int) ((Map.Entry)map.entrySet().iterator().next()).getKey();
		showDefaultSetDialog(this,itemplanKey);
		
		return true;
	}
	
	/**
	 * 进度条
	 */
	private void showDialog(){
		
		dialog=new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		 dialog.setMessage(getString(com.common.R.string.others_status));	
		 dialog.show();
	}
	/**
	 * planmap存储jnitime,当为0或-1时代表未设置
	 * 初始化所有计划为未设置-1
	 */
	private void getAlarmPlanList(){
		// Slots run from 1 to 21 inclusive, which matches the 21 plan arguments passed by
		// setAlerm.
		for(int i=1;i<22;i++){
			planmap.put(i, -1); 
		}
	}
	
	private AlertDialog dialog2 = null;

	private void showDefaultSetDialog(Context context, final int key) {
		// If a confirmation is already open, this call only closes it and does not open a new one.
		if (dialog2 != null && dialog2.isShowing()) {
			dialog2.dismiss();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(com.common.R.string.del_alert);
			builder.setPositiveButton(com.pay.library.R.string.str_ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Message msg=new Message();
							// The slot key travels in arg1 to deleteHandler, which does the actual
							// removal.
							msg.arg1=key;
							deleteHandler.sendMessage(msg);
						}
					});
			builder.setNegativeButton(com.pay.library.R.string.str_cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog2 = builder.create();
			dialog2.show();
		}
	}
	/**
	 * 删除计划，arg1为计划的key
	 */
	private Handler deleteHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int jnitime=msg.arg1;
			// The adapter row and the slot are cleared together, and the slot is set to -1 so it
			// can be filled again; the full set is then written back to the device.
			adapter.removePlan(jnitime);
			planmap.put(jnitime, -1);
			adapter.notifyDataSetChanged();
			LogTools.logW(planmap.toString());
			setAlarmHandler.sendEmptyMessage(0);
		};
	}; 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent intent=new Intent();
		// The switch is on resultCode, not requestCode. Each branch also sets this activity's own
		// result (2018, 2019, 2020) with the same extras, so whoever started this screen can
		// follow the change. This is done only through setResult; the activity does not finish.
		switch (resultCode) {
		//添加
		case 2015:
			// If the editor sends no jnitime, 1 is used.
			int jni_time=data.getIntExtra("jnitime", 1);

				Message addMsg = new Message();
				addMsg.what = 0;
				addMsg.arg1 = jni_time;
				upHandler.sendMessage(addMsg);
				intent.putExtra("jnitime", jni_time);
				setResult(2018, intent);

			break;
			//编辑
		case 2016:
			int jnitime = data.getIntExtra("jnitime", 1);
			int modifyKey = data.getIntExtra("key", -1);
			// An edit is applied only if the editor returned the slot key.
			if (modifyKey != -1) {
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = jnitime;
				msg.arg2 = modifyKey;
				upHandler.sendMessage(msg);
				intent.putExtra("jnitime", jnitime);
				intent.putExtra("key", modifyKey);
				setResult(2019, intent);
			}
			break;
			//删除
		case 2017:
			int deletetime=data.getIntExtra("key", -1);
			if(deletetime!=-1){
				Message msg=new Message();
				msg.arg1=deletetime;
				deleteHandler.sendMessage(msg);
				intent.putExtra("key", deletetime);
				setResult(2020,intent);
			}
			break;
		}
	};
	
	/**
	 * 添加与编辑计划
	 */
	private Handler upHandler=new Handler(){
		public void handleMessage(Message msg) {
			int jnitime=msg.arg1;
			switch (msg.what) {
			case 0:
				//添加
				for (int i = 1; i <22 ; i++) {
					int value=planmap.get(i);
					LogTools.logW("value:"+value+",i:"+i);
					if(value==-1||value==0){
						planmap.put(i, jnitime);
						adapter.addPlan(i, jnitime);
						break;
					}
				}
				LogTools.logW("添加新计划："+planmap.toString());
				adapter.notifyDataSetChanged();
				setAlarmHandler.sendEmptyMessage(0);
				break;
			case 1:
				//编辑
				int key=msg.arg2;
				// An edit overwrites its slot in place and keeps the same slot number in the
				// adapter.
				planmap.put(key, jnitime);
				adapter.notify(key,jnitime); 
				adapter.notifyDataSetChanged();
				LogTools.logW("编辑 计划："+planmap.toString());
				setAlarmHandler.sendEmptyMessage(0);
				break;
			}
		};
	};
	
	/**
	 * 布防set方法
	 */
	public void editPlanValid(int jnitimes, int jnitimesVlue) {
		// Public setter that overwrites one slot and pushes the whole plan set to the device
		// through setAlarmHandler.
		planmap.put(jnitimes, jnitimesVlue); 
		LogTools.logW("planmap:"+planmap.toString());
		setAlarmHandler.sendEmptyMessage(0);
	}
	/**
	 * alarmbean
	 */
	private AlermBean alermBean;
	/**
	 * jni中数据与planmap计划映射
	 */
	private Map<Integer, Integer> planmap;
	/**
	 * Refreshes the empty-list label, then sends the full alarm settings. Add, edit and delete
	 * each end by posting here.
	 */
	private Handler setAlarmHandler=new Handler(){
		public void handleMessage(Message msg) {
			queryAdapterSize();
			setAlerm();
		};
	};
	private void setAlerm(){
		// The logged value unboxes slot 1, so it fails like the call below if the map has not been
		// filled.
		LogTools.LogWe("plan:"+planmap.get(1));
		// Sends alermBean's stored parameters, then the 21 slot values in slot order, then a fixed
		// -1. A slot missing from planmap would make its get return null and the unboxing throw a
		// NullPointerException.
		NativeCaller.PPPPAlarmSetting(did, alermBean.getAlarm_audio(), alermBean.getMotion_armed(), alermBean.getMotion_sensitivity(), alermBean.getInput_armed(), alermBean.getIoin_level(),
				alermBean.getIoout_level(), alermBean.getIolinkage(), alermBean.getAlermpresetsit(), alermBean.getMail(), alermBean.getSnapshot(), alermBean.getRecord(), alermBean.getUpload_interval(), alermBean.getSchedule_enable(),
				alermBean.getSchedule_sun_0(), alermBean.getSchedule_sun_1(), alermBean.getSchedule_sun_2(),
				alermBean.getSchedule_mon_0(), alermBean.getSchedule_mon_1(), alermBean.getSchedule_mon_2(),
				alermBean.getSchedule_tue_0(), alermBean.getSchedule_tue_1(), alermBean.getSchedule_tue_2(),
				alermBean.getSchedule_wed_0(), alermBean.getSchedule_wed_1(), alermBean.getSchedule_wed_2(),
				alermBean.getSchedule_thu_0(), alermBean.getSchedule_thu_1(), alermBean.getSchedule_thu_2(),
				alermBean.getSchedule_fri_0(), alermBean.getSchedule_fri_1(), alermBean.getSchedule_fri_2(),
				alermBean.getSchedule_sat_0(), alermBean.getSchedule_sat_1(), alermBean.getSchedule_sat_2(),
				planmap.get(1), planmap.get(2), planmap.get(3), planmap.get(4), planmap.get(5),
				planmap.get(6), planmap.get(7), planmap.get(8), planmap.get(9), planmap.get(10),
				planmap.get(11), planmap.get(12), planmap.get(13), planmap.get(14), planmap.get(15),
				planmap.get(16), planmap.get(17), planmap.get(18), planmap.get(19), planmap.get(20),
				planmap.get(21), -1);
		LogTools.LogWe("设置完毕");
		
	};
	private void queryAdapterSize( ){
		// Shows the "no plan" text only when the adapter has no rows.
		if (adapter.defense.size() == 0) {
			tv_noplan.setVisibility(View.VISIBLE);
			}else{
				tv_noplan.setVisibility(View.GONE);
			}
	}
	
	/**
	 * 是否还有未设置的计划位，最多设置21个
	 */
	private boolean checkSum(){
		// Returns true on the first free slot (-1 or 0), so one free slot out of 21 is enough to
		// allow an add.
		for(int i=1;i<22;i++){
			int value=planmap.get(i);
			if(value==-1||value==0){
				return true;
			}
		}
		return false;
	}
	

	/**
	 * 回调获取计划相应的参数 alarmbean 的值
	 */
	public void CallBack_AlarmParams(String did2, int alarm_audio,int motion_armed, int motion_sensitivity, int input_armed, int ioin_level,int iolinkage, int ioout_level, int alermpresetsit, int mail, int snapshot, int record,int upload_interval, int schedule_enable, int schedule_sun_0, int schedule_sun_1,int schedule_sun_2, int schedule_mon_0, int schedule_mon_1, int schedule_mon_2,int schedule_tue_0, int schedule_tue_1, int schedule_tue_2, int schedule_wed_0,int schedule_wed_1, int schedule_wed_2, int schedule_thu_0, int schedule_thu_1,int schedule_thu_2, int schedule_fri_0, int schedule_fri_1, int schedule_fri_2,int schedule_sat_0, int schedule_sat_1, int schedule_sat_2, int count, int time2,int count3, int time4, int count5, int time6, int count7, int time8, int count9,int time10, int count11, int time12, int count13, int time14, int count15, int time16,int count17, int time18, int count19, int time20, int count21) {
		// Callbacks for other device ids are ignored, so data from another camera never reaches
		// this screen.
		if(this.did.equals(did2)){
			alermBean.setDid(did);
			alermBean.setAlarm_audio(alarm_audio);
			alermBean.setMotion_armed(motion_armed);
			alermBean.setMotion_sensitivity(motion_sensitivity);
			alermBean.setInput_armed(input_armed);
			alermBean.setIoin_level(ioin_level);
			alermBean.setIolinkage(iolinkage);
			alermBean.setIoout_level(ioout_level);
			alermBean.setAlermpresetsit(alermpresetsit);
			alermBean.setMail(mail);
			alermBean.setSnapshot(snapshot);
			alermBean.setRecord(record);
			alermBean.setUpload_interval(upload_interval);
			// schedule_enable is stored as 1 whatever the device reported, so the next setAlerm
			// sends the schedule as enabled.
			alermBean.setSchedule_enable(1);
			alermBean.setSchedule_sun_0(schedule_sun_0);
			alermBean.setSchedule_sun_1(schedule_sun_1);
			alermBean.setSchedule_sun_2(schedule_sun_2);
			alermBean.setSchedule_mon_0(schedule_mon_0);
			alermBean.setSchedule_mon_1(schedule_mon_1);
			alermBean.setSchedule_mon_2(schedule_mon_2);
			alermBean.setSchedule_tue_0(schedule_tue_0);
			alermBean.setSchedule_tue_1(schedule_tue_1);
			alermBean.setSchedule_tue_2(schedule_tue_2);
			alermBean.setSchedule_wed_0(schedule_wed_0);
			alermBean.setSchedule_wed_1(schedule_wed_1);
			alermBean.setSchedule_wed_2(schedule_wed_2);
			alermBean.setSchedule_thu_0(schedule_thu_0);
			alermBean.setSchedule_thu_1(schedule_thu_1);
			alermBean.setSchedule_thu_2(schedule_thu_2);
			alermBean.setSchedule_fri_0(schedule_fri_0);
			alermBean.setSchedule_fri_1(schedule_fri_1);
			alermBean.setSchedule_fri_2(schedule_fri_2);
			alermBean.setSchedule_sat_0(schedule_sat_0);
			alermBean.setSchedule_sat_1(schedule_sat_1);
			alermBean.setSchedule_sat_2(schedule_sat_2);
			
			// A slot value of 1 reported by the device is stored as -1, so it counts as unset in
			// checkSum, upHandler and callbackHandler. For example, count=1 puts -1 in slot 1, and
			// count=1234 is kept as 1234.
			if(count==1){
				count=-1;
			}
			if(time2==1){
				time2=-1;
			}
			if(count3==1){
				count3=-1;
			}
			if(time4==1){
				time4=-1;
			}
			if(count5==1){
				count5=-1;
			}
			if(time6==1){
				time6=-1;
			}
			if(count7==1){
				count7=-1;
			}
			if(time8==1){
				time8=-1;
			}
			if(count9==1){
				count9=-1;
			}
			if(time10==1){
				time10=-1;
			}
			if(count11==1){
				count11=-1;
			}
			if(time12==1){
				time12=-1;
			}
			if(count13==1){
				count13=-1;
			}
			if(time14==1){
				time14=-1;
			}
			if(count15==1){   
				count15=-1;
			}
			if(time16==1){
				time16=-1;
			}
			if(count17==1){
				count17=-1;
			}
			if(time18==1){
				time18=-1;
			}
			if(count19==1){
				count19=-1;
			}
			if(time20==1){
				time20=-1;
			}
			if(count21==1){
				count21=-1;
			}
			
			
			// The trailing parameters go to slots 1 to 21 in order, alternating between the count
			// and time names: count to slot 1, time2 to slot 2, count3 to slot 3, and so on up to
			// count21 in slot 21.
			planmap.put(1, count);
			planmap.put(2, time2);
			planmap.put(3, count3);
			planmap.put(4, time4);
			planmap.put(5, count5);
			planmap.put(6, time6);
			planmap.put(7, count7);
			planmap.put(8, time8);
			planmap.put(9, count9);
			planmap.put(10, time10);
			planmap.put(11, count11);
			planmap.put(12, time12);
			planmap.put(13, count13);
			planmap.put(14, time14);
			planmap.put(15, count15);
			planmap.put(16, time16);
			planmap.put(17, count17);
			planmap.put(18, time18);
			planmap.put(19, count19);
			planmap.put(20, time20);
			planmap.put(21, count21);
			// Adapter and dialog work happens through callbackHandler, which was created when the
			// activity was constructed, not in this callback.
			callbackHandler.sendEmptyMessage(0);
		}
	}
	private Handler callbackHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Each slot holding neither 0 nor -1 becomes an adapter row keyed by its slot number.
			// The spinner is then dismissed and the empty label updated.
			for(int i=1;i<22;i++){
				int value=planmap.get(i);
				if(value!=0&&value!=-1){
					adapter.addPlan(i, value);
					adapter.notifyDataSetChanged();
				}
			}
			if(dialog!=null&&dialog.isShowing()){
				dialog.dismiss();
			}
			queryAdapterSize();
		};
	};
	
	public void CallBack_SetSystemParamsResult(String did, int paramType, int result) {
		
	}
}

/*
 * Shows the alarm log entries stored locally for one camera and opens live playback of that camera
 * when an entry is tapped. The camera's identity arrives as intent extras: getDataFromOther copies
 * them into fields and then calls initData, which clears the adapter and refills it from a
 * database cursor. After each load, onCreate and onNewIntent show either the list or the no-log
 * text, depending on the adapter's count. The item click listener reads the same fields, so
 * playback always targets the camera named by the latest intent.
 */
package vstc.CSAIR.client.camerset;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.adapter.AlarmLogAdapter;
import vstc.CSAIR.bean.AlarmLogBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.cameraplay.CameraPlayActivity;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.DatabaseUtil;

public class AlarmLogActivity extends GlobalActivity  implements  View.OnClickListener{

	private AlarmLogAdapter adapter;

	private ListView listView;

	private ImageView btnBack;
	private TextView tvNoLog;
	private TextView tv_back ;

	
	/**
	 * Created once in onCreate; initData opens it before the query and closes it after, so the
	 * connection is held only while a load runs.
	 */
	private DatabaseUtil dbUtil = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmlog);
		findView();
		BaseApplication.getInstance().addActivity(this);
		setListener();
		
		
		
		dbUtil = new DatabaseUtil(this);
		
		adapter = new AlarmLogAdapter(this);
		listView.setAdapter(adapter);
		
		// The clicked position is not used: every row starts CameraPlayActivity with the same
		// camera extras, so playback is for the camera, not for the chosen alarm.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Intent intent = new Intent(AlarmLogActivity.this, CameraPlayActivity.class);
				intent.putExtra("stream_type",streamType);
				intent.putExtra("camera_name", camName);
				intent.putExtra("cameraid", did);
				intent.putExtra("camera_pwd", pwd);
				intent.putExtra("camera_type", camerType);
				startActivity(intent);
			}
			
		});

		// This must run after the adapter exists, because initData clears the adapter and adds
		// rows to it.
		getDataFromOther();
		if(adapter.getCount() > 0){
			listView.setVisibility(View.VISIBLE);
			tvNoLog.setVisibility(View.GONE);
		}else{
			listView.setVisibility(View.GONE);
			tvNoLog.setVisibility(View.VISIBLE);
		}
	}
	
	private int pos;
	private String camName;
	private String did;
	private String pwd;
	private int camerType;
	private int streamType;
	private void getDataFromOther() {
		Intent intent = getIntent();
		// A missing int extra defaults to 0; a missing string extra leaves the field null, and
		// that null is passed on to the query and to the playback intent.
		camerType = intent.getIntExtra("camera_type", 0);
		streamType = intent.getIntExtra("stream_type", 0);
		did = intent.getStringExtra("cameraid");
		camName = intent.getStringExtra("camera_name");
		pwd = intent.getStringExtra("camera_pwd");
		LogTools.i("info", "AlarmLogActivity:" + "---name:"+ camName +
				"did:"+ did + "p2pMode:" + camerType + "pos:"+ pos +
				"!!!" + streamType);
		initData();
	}

	private void initData() {
		// Clearing first keeps a reload from onNewIntent from appending to the rows already shown.
		adapter.clearAllAlarmLog();
		dbUtil.open();
		Cursor c = dbUtil.queryAllAlarmLog(did);
		if(c!=null){
			int count = 0;
			// Rows are taken in cursor order. The first 30 are shown and each later row is deleted
			// from the database by camera id and create time. For example, 45 rows give 30 list
			// entries and 15 deletions, and the last log line prints 15.
			while (c.moveToNext()) {
				count ++;
				// keep only the first 30 entries, delete the rest
				if(count>30){
					String createTime = c.getString(c.getColumnIndex("createtime"));
					String content = c.getString(c.getColumnIndex("content"));
					dbUtil.delAlarmLog(did,createTime);
					LogTools.d("tag",(count-30)+"");
				}else{
					String createTime = c.getString(c.getColumnIndex("createtime"));
					String content = c.getString(c.getColumnIndex("content"));
					LogTools.d("tag","createTime:"+createTime);
					AlarmLogBean alarmlog = new AlarmLogBean();
					// Only the exact stored text "Motion Alarm" is replaced with the localized
					// string; any other content is shown as stored.
					if(content.equals("Motion Alarm")){
						content =(String) getText(R.string.motionalarm);
					}
					alarmlog.setContent(content);
					alarmlog.setCreatetime(createTime);
					alarmlog.setCamName(camName);
					adapter.addAlarmLog(alarmlog);
				}
			}// end of while
			adapter.notifyDataSetChanged();
		}
		dbUtil.close();
	}
	
	//为空间添加事监听件
	private void setListener() {

		btnBack.setOnClickListener(this);
	
	}

	

	private void findView() {

		btnBack = (ImageView)findViewById(R.id.back);
		listView = (ListView) findViewById(R.id.listView1);
		tvNoLog = (TextView) findViewById(R.id.no_log);
		tv_back =  (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
	}



	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		// Replacing the stored intent lets getIntent inside getDataFromOther read the new extras
		// instead of the ones from the first launch.
		setIntent(intent);
		getDataFromOther();
		listView.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
		tvNoLog.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbUtil=null;
		adapter=null;
	}

	
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_back:
			finish();
			break;
			
		default:
			break;
		}
		
	}

}

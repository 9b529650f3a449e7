/*
 * Lists the infrared remote-control entries stored for one camera and returns the one the user
 * taps. onCreate reads the camera id from the "cameraid" extra, fills remoteLists from the
 * database, then binds that same list to the adapter. A tap sends the chosen RemoteControlBean
 * back under "bean" with result code 2000 and closes the screen.
 */
package vstc.CSAIR.rzi;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.adapter.RziDeviceListViewAdapter;
import vstc.CSAIR.bean.RemoteControlBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.DatabaseUtil;

public class RziCameraDeviceListActivity extends GlobalActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private RelativeLayout layout_back;
	private ListView DeviceView;
	private RziDeviceListViewAdapter mRziDeviceListViewAdapter;
	/**
	 * Holds the filtered beans the adapter shows, so a list row's index equals its index here.
	 */
	private ArrayList<RemoteControlBean> remoteLists = new ArrayList<RemoteControlBean>();
	private DatabaseUtil dbUtil = null;
	private String did;
	private String pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cameraset_timedevice);
		BaseApplication.getInstance().addActivity(this);
		did = getIntent().getStringExtra("cameraid");
		dbUtil = new DatabaseUtil(this);
		layout_back = (RelativeLayout) findViewById(R.id.back);
		layout_back.setOnClickListener(this);
		DeviceView = (ListView) findViewById(R.id.device);
		getRemoteControlList(did);
		mRziDeviceListViewAdapter = new RziDeviceListViewAdapter(this, remoteLists);
		DeviceView.setAdapter(mRziDeviceListViewAdapter);
		DeviceView.setOnItemClickListener(this);
	}
	/**
	 * 获取红外设备列表
	 * @param str
	 */
	private void getRemoteControlList(String str) {
		// Clearing first keeps repeated loads from duplicating rows. Each cursor row becomes a
		// bean, but rows whose name starts with "stu" are skipped, so the list can be shorter than
		// the cursor.
		remoteLists.clear();
		dbUtil.open();
		Cursor cursor = dbUtil.findRZIDev(str);
		while (cursor.moveToNext()) {
			String did = cursor.getString(cursor.getColumnIndex("did"));
			String type = cursor.getString(cursor.getColumnIndex("type"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			LogTools.e(did + "," + type + "," + name);
			RemoteControlBean bean = new RemoteControlBean();
			bean.setDid(did);
			bean.setName(name);
			bean.setType(type);
			if (!name.startsWith("stu")) {
				remoteLists.add(bean);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes remoteLists directly, which works only because the adapter was built on
		// this same list after filtering.
		RemoteControlBean bean = remoteLists.get(position);
		Intent intent = new Intent();
		intent.putExtra("bean", bean);
		setResult(2000, intent);
		finish();
	}
}

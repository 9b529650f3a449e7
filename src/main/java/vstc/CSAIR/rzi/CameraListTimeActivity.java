/*
 * Lists the timed scene entries stored on one camera and lets the user add, edit or delete them.
 * Loading is asynchronous. A RELOAD message asks the camera through Native_CGI and shows a
 * progress dialog, and the answer arrives in senceCallback, which refills mRziTimelist and posts
 * messages that rebuild the list and hide the dialog. Add and edit both open CameraSetTimeActivity
 * with request code 2000, and a result code of 2001 starts a fresh load. Deleting sends a disabled
 * entry for the chosen index and reloads one second later; if no reply hides the dialog within 20
 * seconds, the screen closes.
 */
package vstc.CSAIR.rzi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;
import com.dralenex.swipemenulistview.SwipeMenu;
import com.dralenex.swipemenulistview.SwipeMenuCreator;
import com.dralenex.swipemenulistview.SwipeMenuItem;
import com.dralenex.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.adapter.RziTimeAdapter;
import vstc.CSAIR.bean.RziTimeBean;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;

import vstc2.nativecaller.Native_CGI;

public class CameraListTimeActivity extends GlobalActivity implements View.OnClickListener,BridgeService.SenceInterface,AdapterView.OnItemClickListener,CustomProgressDialog.OnTimeOutListener{
	
	private RelativeLayout layout_back;
	private TextView addView;
	/**
	 * Camera id and password from the launching intent; every CGI call and every child intent
	 * carries both.
	 */
	private String did;
	private String pwd;
	
	/**
	 * Entries last parsed from the camera. The list is cleared and refilled by each matching
	 * callback, and the click handlers read it by row position.
	 */
	private ArrayList<RziTimeBean> mRziTimelist = new ArrayList<RziTimeBean>();	
	private RziTimeAdapter mRziTimeAdapter;
	private SwipeMenuListView timelist;
	/**
	 * Message codes for mHandler; the code 1, which rebuilds the list, is used as a bare literal.
	 */
	private final int RELOAD = 2;
	private final int showPro = 0x0B;
	private final int hidePro = 0x0C;
	private CustomProgressDialog progressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(vstc.CSAIR.client.R.layout.cameraset_listtime);
		BaseApplication.getInstance().addActivity(this);
		Intent intent = this.getIntent();
		did = intent.getStringExtra("cameraid");
		pwd = intent.getStringExtra("camera_pwd");
		layout_back = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.back);
		layout_back.setOnClickListener(this);
		addView = (TextView) findViewById(vstc.CSAIR.client.R.id.addtime);
		addView.setOnClickListener(this);
		// Registered before the first request is sent, so the reply to that request can be
		// delivered to senceCallback.
		BridgeService.setSenceInterface(this);
		mHandler.sendEmptyMessage(RELOAD);
		timelist = (SwipeMenuListView)findViewById(vstc.CSAIR.client.R.id.timelist);
		timelist.setOnItemClickListener(this);
	}
	
	
	@Override
	protected void onPause() {		
		super.onPause();
	}


	@Override
	public void onClick(View v) {		
		switch (v.getId()) {
		
		case vstc.CSAIR.client.R.id.addtime:
			Intent intent = new Intent(this,CameraSetTimeActivity.class);
			intent.putExtra("cameraid", did);
			intent.putExtra("camera_pwd", pwd);
			
			
			// Picks the lowest index from 0 to 31 that no loaded entry uses. For example, with
			// indices 0, 1 and 3 loaded, getNewIndex returns -1 for 0 and 1 and then 2, so size is
			// 2. An empty list yields 0 at once, and if all 32 are taken, size stays 0.
			int size = 0;
			for(int i = 0; i < 32; i++){
				if(getNewIndex(i) != -1){
					size = getNewIndex(i);
					break;
				}
			}
			
			intent.putExtra("size", size);
			// false marks a new entry; onItemClick passes true together with the existing values.
			intent.putExtra("edit", false);
			startActivityForResult(intent, 2000);
			break;
			
		case vstc.CSAIR.client.R.id.back:
			finish();
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogTools.e("vst", "resultCode" + resultCode);
		// Only result code 2001 reloads, whatever the request code. The listener is registered
		// again before the request so that the reply comes back to this screen.
		if(resultCode == 2001){
			BridgeService.setSenceInterface(this);
			mHandler.sendEmptyMessage(RELOAD);
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler  = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RELOAD:
				// Asks the camera for its entries. The reply comes back through senceCallback,
				// which hides the dialog shown by the next message.
				Native_CGI.getRziTimeCgi(did, pwd);
				mHandler.sendEmptyMessage(showPro);
				break;
			case 1:
				if(mRziTimelist != null){
					// Each refresh builds a new adapter around the shared list and attaches the
					// click listener, menu creator and menu listener again.
					mRziTimeAdapter = new RziTimeAdapter(CameraListTimeActivity.this,mRziTimelist);
					timelist.setAdapter(mRziTimeAdapter);
					mRziTimeAdapter.notifyDataSetChanged();
					
					timelist.setOnItemClickListener(CameraListTimeActivity.this);
					timelist.setMenuCreator(creator);
					
					timelist.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {				
						@Override
						public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
							
							new AlertDialog.Builder(CameraListTimeActivity.this)
							.setMessage(
									getResources().getString(R.string.del_alert))
							.setPositiveButton(
									getResources().getString(com.pay.library.R.string.str_ok),
									new android.content.DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,int which) {											
											// position is the row that was swiped; it indexes
											// mRziTimelist as the list stands when OK is pressed.
											RziTimeBean e = (mRziTimelist.get(position));
											
											// The delete request carries the entry's index and
											// name, with enable set to 0 and the other fields
											// fixed. It is wrapped as a one-element action array,
											// the same shape senceCallback parses.
											JSONObject param = new JSONObject();
											try {												
												JSONObject obj = new JSONObject();
												obj.put("index", e.getIndex());
												obj.put("enable", 0);
												obj.put("timetype", 1);
												obj.put("timevalue", 0);
												obj.put("name", e.getName());
												obj.put("timestart", 0);
												obj.put("devtype", 3);
												obj.put("cmd", "0");
												
												JSONArray array = new JSONArray();
												array.put(obj);
												param.put("action", array);
											} catch (Exception ex) {
											}
											LogTools.e("vst", "param.toString()" + param.toString());
											Native_CGI.SetScenesCgi(did, pwd, param.toString());							
											// Waits one second before reloading; RELOAD also shows
											// the progress dialog again.
											mHandler.sendEmptyMessageDelayed(RELOAD, 1000);
										}
									})
							.setNegativeButton(
									getResources().getString(com.pay.library.R.string.str_cancel),
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int which) {										 
											dialog.dismiss();
										}
									}).show();
						}
					});
					
				}
				break;
				
			case showPro:
				startProgressDialog();
				break;
				
			case hidePro:
				stopProgressDialog();
				break;
			}
		};
	};

	/**
	 * Converts dp to pixels using the screen density, e.g. 90 dp at a density of 2.0 gives 180 px;
	 * the cast truncates any fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}
	
	/**
	 * Every row gets a single grey delete item, 90 dp wide with red text at size 18. It is the
	 * only menu item, so onMenuItemClick never looks at index.
	 */
	SwipeMenuCreator creator = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu) {			
			SwipeMenuItem deleteItem = new SwipeMenuItem(
					getApplicationContext());			
			deleteItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
								0xCE)));				
			deleteItem.setWidth(dp2px(90));				
			deleteItem.setTitle(getString(R.string.delete_this_picture));								
			deleteItem.setTitleSize(18);
			deleteItem.setTitleColor(Color.RED);																		
			menu.addMenuItem(deleteItem);
		}
	};

	@Override
	public void senceCallback(String did, String result_item, String result_code, String type, String content) {
		
		// Handles only replies for this camera with result_item 6 and type 0 and ignores all
		// others. result_item and type must be non-null, or equalsIgnoreCase throws.
		if(this.did.equalsIgnoreCase(did) && result_item.equalsIgnoreCase("6") && type.equalsIgnoreCase("0")){
			
			if (content != null) {
				try {
					// The list is cleared before parsing, so a parse failure leaves only the
					// entries read before it. With null content the old list is kept.
					mRziTimelist.clear();
					JSONObject param = new JSONObject(content);
					JSONArray array = param.getJSONArray("action");
					int length = array.length();
					
					for(int i=0;i<length;i++){
						RziTimeBean rb = new RziTimeBean();								
						JSONObject obj = array.getJSONObject(i);
						rb.setName(obj.optString("name"));
						rb.setTimetype(obj.optInt("timetype"));
						rb.setCmd(obj.optString("cmd"));
						rb.setEnable(obj.optInt("enable"));
						rb.setIndex(obj.optInt("index"));
						rb.setTimevalue(obj.optInt("timevalue"));
						// timestart and devtype use getInt, so an entry missing either one throws
						// and ends parsing there. The other fields fall back to 0 or an empty
						// string.
						rb.setTimestart(obj.getInt("timestart"));
						rb.setDevtype(obj.getInt("devtype"));
						
						mRziTimelist.add(rb);						
					}					
				} catch (JSONException e) {			
					
				}
			} 
			// Both messages are sent even when content is null or parsing failed, so every
			// matching reply rebuilds the list and hides the dialog.
			mHandler.sendEmptyMessage(1);
			mHandler.sendEmptyMessage(hidePro);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Intent intent = new Intent(this,CameraSetTimeActivity.class);
		intent.putExtra("cameraid", did);
		intent.putExtra("camera_pwd", pwd);
		// In edit mode, size carries the entry's own index instead of a free one.
		intent.putExtra("size", mRziTimelist.get(position).getIndex());
		intent.putExtra("edit", true);
		
		intent.putExtra("name",mRziTimelist.get(position).getName());
		intent.putExtra("cmd",mRziTimelist.get(position).getCmd());
		intent.putExtra("time", mRziTimelist.get(position).getTimestart());
		intent.putExtra("data",mRziTimelist.get(position).getTimevalue());
			
		startActivityForResult(intent, 2000);
	}
	
	/**
	 * Returns index if no loaded entry uses it and -1 if one does. With a null or empty list it
	 * returns 0 for any argument.
	 */
	private int getNewIndex(int index){
		if(mRziTimelist != null && mRziTimelist.size() > 0){
			for(int i = 0 ; i < mRziTimelist.size(); i++){
				if(mRziTimelist.get(i).getIndex() == index){
					return -1;
				}
			}
			return index;
		}else{
			return 0;
		}		
	}
	
	private void startProgressDialog()
	{
		if (progressDialog == null){
			// Created lazily with a 20000 ms timeout that calls onTimeOut on this activity.
			progressDialog = CustomProgressDialog.createDialog(this,20000, this);
		}
		// Exceptions thrown by show() are caught and ignored.
		try {
			progressDialog.show();
			if(progressDialog.isShowing()){
				LogTools.e("info", "startProgressDialog");
			}
		}catch(Exception e){
			
		}
	}

	private void stopProgressDialog() {
		// Skipped while the activity is finishing. Otherwise the dialog is dropped, so the next
		// start creates a new one.
		if (progressDialog != null && progressDialog.isShowing() && !(isFinishing())) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onTimeOut(Dialog dialog) {
		
		// Reached when no matching reply hid the dialog within 20 seconds. It shows a load-failure
		// message and closes the screen.
		Toast.makeText(this, R.string.userset_data_getfail, Toast.LENGTH_SHORT).show();
		this.finish();
	}
}

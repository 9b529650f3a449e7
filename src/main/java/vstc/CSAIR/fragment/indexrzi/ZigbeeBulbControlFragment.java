/*
 * Drives one Zigbee bulb through a bridge identified by did and pwd. When the page becomes visible
 * it queues a status query, shows a progress dialog and registers with BridgeService for Zigbee
 * replies. Each command is a zigbeeLightControlPacket addressed by the spaced form of the device
 * mac, turned into hex text and sent as JSON through Native_CGI. ZigbeeCallback filters replies by
 * bridge and mac, decodes them and posts on or off to mHandler. The handler updates the icon, the
 * shared status field and the dialog, and queries again when the bridge reports -1.
 */
package vstc.CSAIR.fragment.indexrzi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import elle.home.protocol.zigbee.ZigbeePacketCheck;
import elle.home.protocol.zigbee.zigbeeLightControlPacket;
import elle.home.publicfun.DataExchange;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.bean.RziInfraredDevice;
import vstc.CSAIR.client.R;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.rzi.DeviceControlDetailsActivity;
import vstc.CSAIR.rzi.ZigbeeBulbColorSelectActivity;
import vstc.CSAIR.rzi.factory.DeviceDetailsBaseFragment;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.service.ZigbeeInterface;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.Utils;

import vstc2.nativecaller.Native_CGI;

public class ZigbeeBulbControlFragment extends DeviceDetailsBaseFragment implements
		View.OnClickListener,ZigbeeInterface, CustomProgressDialog.OnTimeOutListener{
	
	private String name,did , pwd;
	private RziInfraredDevice mRziInfraredDevice;
	
	private View view;
	private ImageView iv_bulb_more,iv_bulb_switch;
	/**
	 * Set only by mHandler from device reports, and read by onClick to choose between sending
	 * close and open.
	 */
	private int status = 0;//0:off,,1:on
	private Activity mAcitivty;
	
	public ZigbeeBulbControlFragment(){
	}
	
	/**
	 * Keeps the values in fields for immediate use and also stores the device under "dev" in the
	 * arguments so onCreate can read it back.
	 */
	public ZigbeeBulbControlFragment(String name,String did,String pwd,RziInfraredDevice mRziInfraredDevice,DeviceControlDetailsActivity mAcitivty){
		this.name = name;
		this.did = did;
		this.pwd = pwd;
		this.mRziInfraredDevice = mRziInfraredDevice;
		this.mAcitivty = mAcitivty;
		Bundle args = remoteArgs(name, did, pwd);
		args.putSerializable("dev", mRziInfraredDevice);
		setArguments(args);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A page that the system rebuilds (rotation, process restore) gets its device back
		// from its arguments, and its screen from the activity it is attached to.
		name = getArguments().getString("name");
		did = getArguments().getString("did");
		pwd = getArguments().getString("pwd");
		mRziInfraredDevice = (RziInfraredDevice) getArguments().getSerializable("dev");
		mAcitivty = getActivity();
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if(progressDialog!=null){
			stopProgressDialog();
		}
	}
	
	

	@Override
	public View getRootView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_bulb_control_details, null);
		init();
		return view;
	}
	
	public void init(){
		iv_bulb_more = (ImageView) view.findViewById(R.id.iv_more_setting);
		iv_bulb_more.setOnClickListener(this);
		
		iv_bulb_switch = (ImageView) view.findViewById(R.id.bulb_switch);
		iv_bulb_switch.setOnClickListener(this);
		// Shows the off icon until a status reply arrives.
		iv_bulb_switch.setBackgroundResource(R.drawable.rzi_z_bulb_off);
		
	}
	/**
	 * Sends a light status query for this bulb's mac; the answer comes back later through
	 * ZigbeeCallback, not as a return value.
	 */
	private void getRzi_zigbeeStatus()
	{
		zigbeeLightControlPacket packet = new zigbeeLightControlPacket();
		packet.setPacketRemote(false);
		packet.setImportance(2);
		byte[] m = DataExchange.dbStringToBytes(changMac(mRziInfraredDevice.mac));
		byte[] xdata = packet.lightCheck(m,null);
		controlRZI(DataExchange.dbBytesToString(xdata));
	}
	
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.iv_more_setting:
			Intent Zigbeebulbcolor = new Intent(getActivity(),ZigbeeBulbColorSelectActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("dev", mRziInfraredDevice);
			Zigbeebulbcolor.putExtras(bundle);
			Zigbeebulbcolor.putExtra("did", did);
			Zigbeebulbcolor.putExtra("pwd", pwd);
			startActivity(Zigbeebulbcolor);
			break;
		case R.id.bulb_switch:
			// The icon is switched right away, but status itself changes only when a reply reaches
			// mHandler.
			if(status==1)
			{
				zigbeeLightControlPacket packet = new zigbeeLightControlPacket();
				packet.setPacketRemote(false);
				packet.setImportance(2);
				LogTools.e("vst", "result mac"+mRziInfraredDevice.mac);
				String	result = changMac(mRziInfraredDevice.mac);
				LogTools.e("vst", "result mac***"+result);
				String xdata = DataExchange.dbBytesToString(packet.lightClose(DataExchange.dbStringToBytes(result)));
				iv_bulb_switch.setBackgroundResource(R.drawable.rzi_z_bulb_off);
				controlRZI(xdata);
			}else
			{
				zigbeeLightControlPacket packet = new zigbeeLightControlPacket();
				packet.setPacketRemote(false);
				packet.setImportance(2);
				String	result = changMac(mRziInfraredDevice.mac);
				String 	xdata = DataExchange.dbBytesToString(packet.lightOpen(DataExchange.dbStringToBytes(result)));
				iv_bulb_switch.setBackgroundResource(R.drawable.rzi_z_bulb_on);
				controlRZI(xdata);
			}
			break;
		}
	}
	
	private void controlRZI(String cmd){
		// Wraps the hex packet text in a one-key JSON object, e.g. "AB CD" becomes {"cmd":"AB
		// CD"}, before handing it to the native layer with the bridge credentials.
		String command = "{\"cmd\":\""+cmd+"\"}";
		Native_CGI.executeRZICommand(did, pwd, 2, command);
	}
	
	// Inserts a space after every two characters and drops the trailing one
	private String changMac(String str){
		
		// Example: "A1B2C3" becomes "A1 B2 C3 " and the substring drops the last space, giving "A1
		// B2 C3"; an empty string would make substring receive -1 and throw, so the mac must be
		// non-empty.
		return str.replaceAll("(.{2})", "$1 ").substring(0,(str.replaceAll("(.{2})", "$1 ").length()-1));
	}

	private void startProgressDialog() {
		// stopProgressDialog nulls the field, so a dismissed dialog is recreated here with a 30000
		// ms timeout that calls onTimeOut.
		if(progressDialog == null){
			progressDialog = CustomProgressDialog.createDialog(mAcitivty, 30000, this);
			
		}
		progressDialog.setActivity(getActivity());
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * Icon, status and dialog changes from ZigbeeCallback are posted here instead of being made in
	 * the callback itself.
	 */
	Handler mHandler= new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what){
			case on_msg:
				// A confirmed state cancels any pending re-query.
				mHandler.removeMessages(num_msg);
				stopProgressDialog();
				status = 1;
				iv_bulb_switch.setBackgroundResource(R.drawable.rzi_z_bulb_on);
				
				break;
			case off_msg:
				mHandler.removeMessages(num_msg);
				stopProgressDialog();
				status = 0;
				iv_bulb_switch.setBackgroundResource(R.drawable.rzi_z_bulb_off);
				break;
			case num_msg:
				getRzi_zigbeeStatus();
				break;
			}
		};
	};
	
	private static final int on_msg=1;
	private static final int off_msg=2;
	private static final int num_msg=3;
	@Override
	public void ZigbeeCallback(String did, String mType, String sType,
			String result, String json) {
		// Drops replies from other bridges and any whose JSON, after removing spaces and
		// lowercasing, does not contain this device's mac.
		if (!this.did.equals(did) || !json.trim().replace(" ", "").toLowerCase().contains(mRziInfraredDevice.mac.toLowerCase() ) )
			return;
		if(mType.equals("2") && sType.equals("2") && result.equals("0")) {
			mHandler.removeMessages(num_msg);
			JSONObject dataJson = null;
			try {
				dataJson = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (dataJson != null){
				String getStr = dataJson.optString("cmd");
				LogTools.e("vst", "result 2005 bulb*" + getStr);
				// The last character of the cmd text is cut off before hex conversion.
				byte[] getData = DataExchange.dbStringToBytes(getStr.substring(0,getStr.length() - 1));
				ZigbeePacketCheck packetcheck = new ZigbeePacketCheck(getData,getData.length);
				LogTools.e("vst", "result 2005 bulb* packetcheck.check()"+packetcheck.check());
				if (packetcheck.check()){
					// The first payload byte decides the state: 0 means off, any other value means
					// on.
					switch (packetcheck.xdata[0]){
					case 0:
						LogTools.e("vst", "bulb result 2005* off");
						mHandler.sendEmptyMessage(off_msg);
						break;
					default:
						LogTools.e("vst", "bulb result 2005* on");
						mHandler.sendEmptyMessage(on_msg);
						break;
					}
				}
				
			}
		}else if ((mType.equals("2") && sType.equals("2") && result.equals("-1")))
		{
			// A -1 result for the same message types triggers one more status query, so each such
			// reply causes another poll.
			mHandler.sendEmptyMessage(num_msg);
		}
	}

	@Override
	public void onTimeOut(Dialog dialog) {
		// Closes the hosting activity only when this page is the visible one.
		if (getUserVisibleHint()&&getActivity()!=null) {
			getActivity().finish();
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			// Query, registration and dialog happen only when Utils.isFastClick() returns true;
			// otherwise becoming visible changes nothing here.
			if (Utils.isFastClick()) {
				mHandler.sendEmptyMessage(num_msg);
				BridgeService.setZigbeeInterface(this);
				startProgressDialog();	
			}
			
		}else{
			stopProgressDialog();
		}
	}

	
	
}

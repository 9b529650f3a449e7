/*
 * Controls one Zigbee plug through a bridge given by did and pwd. Becoming visible queues a plug
 * status query, registers with BridgeService and shows a progress dialog. ZigbeeCallback filters
 * replies by bridge and mac, decodes them with ZigbeePacketCheck and posts on or off to mHandler,
 * which sets status, the switch icon and the dialog. Tapping the switch sends plugSetSwitch with
 * the opposite of the current status, while the more button only shows a not-supported toast.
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
import android.widget.Toast;

import elle.home.protocol.zigbee.ZigbeePacketCheck;
import elle.home.protocol.zigbee.ZigbeePlugControlPacket;
import elle.home.publicfun.DataExchange;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.bean.RziInfraredDevice;
import vstc.CSAIR.client.R;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.rzi.DeviceControlDetailsActivity;
import vstc.CSAIR.rzi.factory.DeviceDetailsBaseFragment;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.service.ZigbeeInterface;
import vstc.CSAIR.utils.LogTools;

import vstc2.nativecaller.Native_CGI;

public class ZigbeeSocketControlFragment extends DeviceDetailsBaseFragment implements
View.OnClickListener,ZigbeeInterface,CustomProgressDialog.OnTimeOutListener{
	
	private String name,did , pwd;
	private RziInfraredDevice mRziInfraredDevice;
	
	private View view;
	private ImageView iv_socket_more,iv_socket_switch;
	/**
	 * Changed only by mHandler after a device report; onClick sends the opposite of this value.
	 */
	private int status = 0;//0:off,,1:on
	private Activity mAcitivty;
	
	public ZigbeeSocketControlFragment(){
	}
	
	/**
	 * Stores the device under "dev" in the arguments as well as in fields so onCreate can restore
	 * it.
	 */
	public ZigbeeSocketControlFragment(String name,String did,String pwd,RziInfraredDevice mRziInfraredDevice,DeviceControlDetailsActivity mAcitivty){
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
	public void onDestroy() {
		super.onDestroy();
		// The dialog is stopped in onDestroy, after the view itself has been destroyed.
		if(progressDialog!=null){
			stopProgressDialog();
		}
	}

	@Override
	public View getRootView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_socket_control_details, null);
		init();
		return view;
	}
	
	public void init(){
		iv_socket_more = (ImageView) view.findViewById(R.id.iv_more_socket);
		iv_socket_more.setOnClickListener(this);
		
		// No initial icon is set here; the switch image changes only when mHandler receives a
		// report.
		iv_socket_switch = (ImageView) view.findViewById(R.id.iv_socket_on);
		iv_socket_switch.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.iv_more_socket:
			Toast.makeText(getActivity(), com.common.R.string.camera_function_notsupport, Toast.LENGTH_SHORT).show();
			break;
		case R.id.iv_socket_on:
			// The icon is not changed on tap; the new state shows only after the plug's reply is
			// decoded in ZigbeeCallback.
			if(status == 1){//on
				ZigbeePlugControlPacket packet = new ZigbeePlugControlPacket();
				packet.setPacketRemote(false);
				packet.setImportance(2);
				byte[] m = DataExchange.dbStringToBytes(changMac(mRziInfraredDevice.mac));
				// Passing false switches the plug off; the branch below passes true to switch it
				// on.
				String cmd=DataExchange.dbBytesToString(packet.plugSetSwitch(m, null, false));
				LogTools.e("vst", "result plug close"+cmd);
				controlRZI(cmd);
			}else{
				ZigbeePlugControlPacket packet = new ZigbeePlugControlPacket();
				packet.setPacketRemote(false);
				packet.setImportance(2);
				byte[] m = DataExchange.dbStringToBytes(changMac(mRziInfraredDevice.mac));
				String cmd=DataExchange.dbBytesToString(packet.plugSetSwitch(m, null, true));
				LogTools.e("vst", "result plug open"+cmd);
				controlRZI(cmd);
			}
			break;
		}
	}




	private void controlRZI(String cmd){
		// Wraps the hex packet text as {"cmd":"..."} and sends it with the bridge credentials and
		// type 2.
		String command = "{\"cmd\":\""+cmd+"\"}";
		Native_CGI.executeRZICommand(did, pwd, 2, command);
	}
	
	// Inserts a space after every two characters and drops the trailing one
	private String changMac(String str){
		// Example: "A1B2C3" gives "A1 B2 C3 " and the trailing space is cut to "A1 B2 C3"; an
		// empty mac makes substring get -1 and throw.
		return str.replaceAll("(.{2})", "$1 ").substring(0,(str.replaceAll("(.{2})", "$1 ").length()-1));
	}

	private void startProgressDialog() {
		if(progressDialog == null){
			// Created once and reused; its 30000 ms timeout calls onTimeOut, and
			// stopProgressDialog clears the field so the next call builds a new dialog.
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
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what){
			case on_msg:
				// A decoded state cancels any queued status query.
				mHandler.removeMessages(num_msg);
				stopProgressDialog();
				status = 1;
				iv_socket_switch.setBackgroundResource(R.drawable.rzi_z_bulb_on);
				break;
			case off_msg:
				mHandler.removeMessages(num_msg);
				stopProgressDialog();
				status = 0;
				iv_socket_switch.setBackgroundResource(R.drawable.rzi_z_bulb_off);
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
		LogTools.e("vst", "call json"+json+"*socket**" + mRziInfraredDevice.mac);
		// Ignores replies from other bridges and any whose JSON, with spaces removed and
		// lowercased, lacks this plug's mac.
		if (!this.did.equals(did)
				|| !(json.trim().replace(" ", "").toLowerCase().contains(mRziInfraredDevice.mac
						.toLowerCase())))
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
				LogTools.e("vst", "result 2005 sock*" + getStr);
				// The last character of cmd is dropped before the hex text becomes bytes.
				byte[] getData = DataExchange.dbStringToBytes(getStr.substring(0,getStr.length() - 1));
				ZigbeePacketCheck packetcheck = new ZigbeePacketCheck(getData,getData.length);
				LogTools.e("vst", "result 2005 sock* packetcheck.check()"+packetcheck.check());
				if (packetcheck.check()){
					// First payload byte 0 means off; every other value means on.
					switch (packetcheck.xdata[0]){
					case 0:
						LogTools.e("vst", "sock result 2005* off");
						mHandler.sendEmptyMessage(off_msg);
						break;
					default:
						LogTools.e("vst", "sock result 2005* on");
						mHandler.sendEmptyMessage(on_msg);
						break;
					}
				}
				
			}
		}else if (this.did.equals(did) && mType.equals("2") && sType.equals("2") && result.equals("-1"))
		{
			// A -1 result asks for another status query, so each failed reply causes one more
			// poll.
			mHandler.sendEmptyMessage(num_msg);
		}
	}

	@Override
	public void onTimeOut(Dialog dialog) {
		LogTools.e("vst", "sock timeout getUserVisibleHint()"+getUserVisibleHint());
		// Finishes the activity on timeout only when this page is visible and still attached.
		if (getUserVisibleHint()&&getActivity()!=null) {
			getActivity().finish();
		}
		
	}
	private void getRzi_zigbeeStatus()
	{
		ZigbeePlugControlPacket packet = new ZigbeePlugControlPacket();
		packet.setPacketRemote(false);
		packet.setImportance(2);
		byte[] m = DataExchange.dbStringToBytes(changMac(mRziInfraredDevice.mac));
		// The status comes back through ZigbeeCallback rather than from this call.
		String cmd = DataExchange.dbBytesToString(packet.plugCheck(m,null));
		LogTools.e("vst", "result plug check"+cmd);
		controlRZI(cmd);
		
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			// Every switch to visible queues a query, registers for callbacks and shows the
			// dialog; hiding dismisses any showing dialog.
			mHandler.sendEmptyMessage(num_msg);
			BridgeService.setZigbeeInterface(this);
			startProgressDialog();			
		}else{
			stopProgressDialog();
		}
	}
}

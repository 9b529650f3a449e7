/*
 * Lets the user find which infrared code model of a brand controls an appliance, by testing each
 * model's codes through a device, then registers the chosen model. onCreate reads the device id,
 * password, brand and remote type from the Intent, picks a layout for that type and starts a
 * model-list request in initDatas that fills sendDataList. The arrows move the shared index
 * through that list, and the test buttons send one code of the current model through sendRZI. A
 * yes/no dialog then marks each button. The add button runs doAddDev, which stores a database row,
 * an encrypted code file and a server registration. mHandler closes the progress dialog on message
 * 0 and ends the screen with result 2000 on message 3.
 */
package vstc.CSAIR.rzi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.syretro.util.AirJson;
import com.example.syretro.util.Fileservice;
import com.mirobex.infrasevercheck.InfraProtocol;
import com.mirobex.infrasevercheck.InfraTcpClient;
import com.mirobex.infrasevercheck.KeysUtil;

import java.util.ArrayList;

import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.net.common.NewApi;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.DatabaseUtil;

import vstc2.nativecaller.Native_CGI;

/**
 * Implements the progress dialog's timeout listener so a stalled request ends this screen through
 * onTimeOut.
 */
public class RomoteControlDevListActivity extends GlobalActivity implements
		CustomProgressDialog.OnTimeOutListener {
	private Button btn1, btn2, btn3, btn4;
	private byte type = 0;
	/**
	 * Per-button answers from the confirm dialog, set by showAddBtn and reset by clearAddBtn
	 * whenever the model changes.
	 */
	private boolean btn1bool, btn2bool, btn3bool, btn4bool;

	/**
	 * Number 1 to 4 of the last pressed test button, passed to showRziDialog.
	 */
	private int btn = 0;	
	private RelativeLayout groupV;
	private int idBrand = 0;	
	private Button sendState;
	private Button addRemote;
	private AirJson airJson;
	private String brand;
	private String did;
	private String remoteType;
	private String pwd;
	Dialog dialog;
	private TextView textNumText;
	private TextView titleBar;
	View imgL;
	View imgR;
	/**
	 * Zero-based position in sendDataList of the model on screen; doAddDev also uses it as the
	 * model number in the request and in the stored name.
	 */
	private int index = 0;
	/**
	 * Each entry holds the codes of one model in button order, filled by the response callback in
	 * initDatas.
	 */
	ArrayList<ArrayList<String>> sendDataList; 
	String[] data;
	String content;
	/**
	 * Group being built while the model list is parsed; it is a field, so it outlives a single
	 * callback.
	 */
	ArrayList<String> datalist;
	DatabaseUtil util;
	
	private Activity activity;
	private CustomProgressDialog progressDialog = null;
	long endTime;
	long startTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rzi_remotecontrol_dev);
		BaseApplication.getInstance().addActivity(this);
		

		groupV = (RelativeLayout)findViewById(R.id.relativeLayout1);
		
		// remoteType picks the layout below and is compared by exact string in clearBtnState and
		// showAdd.
		did = getIntent().getStringExtra("did");
		pwd = getIntent().getStringExtra("pwd");
		brand = getIntent().getStringExtra("brand");
		remoteType = getIntent().getStringExtra("type");

		sendDataList = new ArrayList<ArrayList<String>>();
		// Tv uses only btn1 and btn2. Fan and Projector add btn3, STB adds btn3 and btn4, and any
		// other type keeps the activity's own layout with four buttons.
		if (remoteType.equals("Tv")) {
			View view = LayoutInflater.from(this).inflate(R.layout.view_rzi_tv_peizhi, groupV, false);
			initView(view);
			groupV.removeAllViews();
			groupV.addView(view);
		}else if (remoteType.equals("Fan")) {
			View view = LayoutInflater.from(this).inflate(R.layout.view_rzi_fan_peizhi, groupV, false);
			initView(view);
			groupV.removeAllViews();
			groupV.addView(view);
			// Looked up on the activity only after the inflated view is attached, so the search
			// reaches the child view.
			btn3  = (Button)findViewById(R.id.btn3);
			btn3.setOnClickListener(new onClick());
			btn3.setOnTouchListener(new buttonListener());
		}else if(remoteType.equals("Projector")){
			View view = LayoutInflater.from(this).inflate(R.layout.view_rzi_projector_peizhi, groupV, false);
			initView(view);
			groupV.removeAllViews();
			groupV.addView(view);
			btn3  = (Button)findViewById(R.id.btn3);
			btn3.setOnClickListener(new onClick());
			btn3.setOnTouchListener(new buttonListener());
		}else if(remoteType.equals("STB")){
			View view = LayoutInflater.from(this).inflate(R.layout.view_rzi_stb_peizhi, groupV, false);
			initView(view);
			groupV.removeAllViews();
			groupV.addView(view);
			btn3  = (Button)findViewById(R.id.btn3);
			btn4  = (Button)findViewById(R.id.btn4);
			btn3.setOnClickListener(new onClick());
			btn3.setOnTouchListener(new buttonListener());
			btn4.setOnClickListener(new onClick());
			btn4.setOnTouchListener(new buttonListener());
		} else {
			initView(null);
			btn3  = (Button)findViewById(R.id.btn3);
			btn4  = (Button)findViewById(R.id.btn4);
			btn3.setOnClickListener(new onClick());
			btn4.setOnClickListener(new onClick());
			btn3.setOnTouchListener(new buttonListener());
			btn4.setOnTouchListener(new buttonListener());
		}
		
		// The dialog stays up until message 0 closes it, or until its 10000 ms timeout calls
		// onTimeOut.
		startProgressDialog();
		initDatas();
	}
	
	/**
	 * With a null view the first two buttons come from the activity layout. Arrows, labels and the
	 * add button are always looked up on the activity, and the left arrow starts hidden because
	 * index starts at 0.
	 */
	private void initView(View view){
		
		if (view==null) {
			btn1  = (Button)findViewById(R.id.btn1);
			btn2  = (Button)findViewById(R.id.btn2);
		}else {
			btn1  = (Button)view.findViewById(R.id.btn1);
			btn2  = (Button)view.findViewById(R.id.btn2);
		}
		
		imgL = findViewById(R.id.btn_left);
		
		imgR = findViewById(R.id.btn_right);
		titleBar = (TextView)findViewById(R.id.title_bar_text);
		textNumText = (TextView)findViewById(R.id.tips_2);
		sendState = (Button)findViewById(R.id.img_light);
		addRemote = (Button)findViewById(R.id.add_remote);
		
		imgL.setOnClickListener(new onClick());
		imgR.setOnClickListener(new onClick());
		btn1.setOnClickListener(new onClick());
		btn2.setOnClickListener(new onClick());
		addRemote.setOnClickListener(new onClick());
		btn1.setOnTouchListener(new buttonListener());
		btn2.setOnTouchListener(new buttonListener());
		imgL.setOnTouchListener(new buttonListener());
		imgR.setOnTouchListener(new buttonListener());
		imgL.setVisibility(View.GONE);
	}

	/**
	 * Removes the check or fail icons left by the confirm dialog, touching btn3 and btn4 only for
	 * the types whose layouts have them.
	 */
	private void clearBtnState(){
		btn1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		btn2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		if (remoteType.equals("Air")) {
			btn3.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			btn4.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		if (remoteType.equals("Projector")) {
			btn3.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		if (remoteType.equals("Fan")) {
			btn3.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		if (remoteType.equals("STB")) {
			btn3.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			btn4.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}

	}
	 class onClick implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			String slectmodol = "";	
			int count = sendDataList.size();
			// Until the model list arrives, every click except the add button is ignored, so ds
			// below is never read from an empty list.
			if (count == 0 && view.getId() != R.id.add_remote) {
				return;
			}
			ArrayList<String> ds = count > 0 ? sendDataList.get(index) : null;
			switch (view.getId()) {
			// Returns early so that adding neither opens the confirm dialog nor sends a code.
			case R.id.add_remote:
				startProgressDialog();
				doAddDev();
				return;
			// Sends the first code of the model being moved to, then decrements. Example: at index
			// 2 of 5 it sends entry 1's first code, index becomes 1 and the labels read "(2/5)".
			case R.id.btn_left:
				clearAddBtn();
				imgR.setVisibility(View.VISIBLE);
				clearBtnState();
				ArrayList<String> data = sendDataList.get(index - 1);
				LogTools.e("info", "index" + index);
				String ss = data.get(0);
				sendRZI(ss);
				if (index > 0) {
					index--;
					textNumText.setText(getResources().getString(com.common.R.string.rzi_remote_hint3)+"("+(index+1)+"/"+sendDataList.size()+")");
					titleBar.setText(getResources().getString(com.common.R.string.syretro_infra_hint8)+"("+(index+1)+"/"+sendDataList.size()+")");
				}
				if (index==0) {
					imgL.setVisibility(View.GONE);
				}
				return ;
			case R.id.btn_right:
				clearAddBtn();
				imgL.setVisibility(View.VISIBLE);
				clearBtnState();
				// Moves only when not on the last model. Example: index 3 of 5 sends entry 4's
				// first code, index becomes 4, the labels read "(5/5)" and the check below hides
				// the right arrow.
				if (index < sendDataList.size() - 1) {
					ArrayList<String> _data = sendDataList.get(index + 1);
					LogTools.e("info", "index" + index);
					String str = _data.get(0);
					sendRZI(str);
					index++;
					textNumText.setText(getResources().getString(com.common.R.string.rzi_remote_hint3)+"("+(index+1)+"/"+sendDataList.size()+")");
					titleBar.setText(getResources().getString(com.common.R.string.syretro_infra_hint8)+"("+(index+1)+"/"+sendDataList.size()+")");
				}
				if (index == sendDataList.size() - 1) {
					imgR.setVisibility(View.GONE);
				}
				return ;

			// Buttons 1 to 4 send codes 0 to 3 of the current model.
			case R.id.btn1:
				btn = 1;
				slectmodol = ds.get(0);
				break;
			case R.id.btn2:
				btn = 2;
				slectmodol = ds.get(1);
				break;
			case R.id.btn3:
				btn = 3;
				slectmodol = ds.get(2);
				break;
			case R.id.btn4:
				btn = 4;
				slectmodol = ds.get(3);
				break;

			default:
				break;
			}
			// A new dialog is built on every press, shown, and then the chosen code is sent.
			showRziDialog(view, btn);
			if (dialog!=null&&!dialog.isShowing()) {
				dialog.show();
			}
			sendRZI(slectmodol);
		}

	}
	
	public void doExit(View view){
		finish();
	}


	/**
	 * Packs the code with InfraProtocol, wraps it as {"cmd":"..."} and passes it with the device
	 * id, password and the value 3 to the native call.
	 */
	public void sendRZI(String slectmodol){
		slectmodol = InfraProtocol.packInfraSendData(slectmodol);
		slectmodol = "{\"cmd\":\""+slectmodol+"\"}";
		Native_CGI.executeRZICommand(did, pwd, 3, slectmodol);
		
	}
	/**
	 * Mirrors finger down and up onto the sendState indicator. Returning false lets the click
	 * listener still receive the click.
	 */
	class buttonListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				sendState.setPressed(true);
				break;
			case MotionEvent.ACTION_UP:
				sendState.setPressed(false);
				break;

			default:
				break;
			}
			return false;
		}

	}
	
	/**
	 * Asks the remote server for "GetModelList" for this device, type and brand. AirJson.parse
	 * turns the reply into a semicolon-separated string, or null, which leaves the progress dialog
	 * to time out.
	 */
	private void initDatas(){
		airJson = new AirJson("userTest","userTest");
		JSONObject content = airJson.getBrandTestCMD(did,remoteType,"GetModelList",brand);
		InfraTcpClient client = new InfraTcpClient("ircode.eye4.cn");
		client.setCmd(content,new InfraTcpClient.InfraCallback() {
			@Override
			public void getData(JSONObject data) {
				String content = airJson.parse(data);
				LogTools.e("vst","content" + content);
				if (content == null) {
					return;
				}
				LogTools.e("info", content);
				String[] _data = content.split(";");
				LogTools.e("info", "String[] data:"+_data.length);
				// Every four codes form one model entry
				for (int i = 0; i < _data.length; i++) {
					// A group is appended only at i % 4 == 3. Example: 10 items give the groups
					// 0–3 and 4–7, while items 8 and 9 start a group that is never appended, so
					// the list size is 2.
					if (datalist == null) {
						LogTools.e("info", "datalist == null");
						datalist = new ArrayList<String>();
						datalist.add(_data[i]);
					}else if (i%4 == 0) {
						LogTools.e("info", "i % 4 == 0");
						datalist = new ArrayList<String>();
						datalist.add(_data[i]);
					}else if(i%4 == 3){
						LogTools.e("info", "i % 4 == 0 else");
						datalist.add(_data[i]);
						sendDataList.add(datalist);
					}else {
						datalist.add(_data[i]);
					}
				}
				// Message 0 closes the progress dialog. The labels are updated through
				// runOnUiThread, e.g. "(1/2)" for two models.
				mHandler.sendEmptyMessage(0);
				runOnUiThread(new Runnable() {
					public void run() {
						textNumText.setText(getResources().getString(com.common.R.string.rzi_remote_hint3)+"("+(index+1)+"/"+sendDataList.size()+")");
						titleBar.setText(getResources().getString(com.common.R.string.syretro_infra_hint8)+"("+(index+1)+"/"+sendDataList.size()+")");
					}
				});
			}
		});
		client.start();
	}
	
	/**
	 * The index parameter is the button number and hides the field, so the field is reached
	 * through the outer-class reference.
	 */
	public void showRziDialog(final View viewBtn,final int index){

		RelativeLayout relRzi = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_rzi_check, null).findViewById(R.id.rel_rzi);
		TextView btnYes = (TextView)relRzi.findViewById(R.id.btn_yes);
		TextView btnNo = (TextView)relRzi.findViewById(R.id.btn_no);
		dialog=new Dialog(this,R.style.loading_dialog);
		dialog.setContentView(relRzi, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		btnNo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// "No" marks the button as failed only when the current model is the last one. On
				// earlier models it just closes the dialog.
				if (RomoteControlDevListActivity.this.index >= sendDataList.size()-1) {
					showAddBtn(index,false);
					Drawable unavailable = getResources().getDrawable(R.drawable.switchimage_choose_fail);
					((Button)viewBtn).setCompoundDrawablesWithIntrinsicBounds(null, unavailable, null, null);
				}
				dialog.dismiss();
			}
		});
		
	
		// "Yes" records the button as confirmed and shows the check icon.
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddBtn(index,true);
				Drawable unavailable = getResources().getDrawable(R.drawable.switchimage_choose);
				((Button)viewBtn).setCompoundDrawablesWithIntrinsicBounds(null, unavailable, null, null);
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Each listed type branch shows the add button whatever the flags hold. A type not listed
	 * leaves its visibility unchanged.
	 */
	public void showAdd(){
		if (remoteType.equals("Tv")) {
			if (btn1bool&&btn2bool) {
				addRemote.setVisibility(View.VISIBLE);
			}else {
				addRemote.setVisibility(View.VISIBLE);
			}
		}else if (remoteType.equals("Air")) {
			if (btn1bool&&btn2bool&&btn3bool&&btn4bool) {
				addRemote.setVisibility(View.VISIBLE);
			}else {
				addRemote.setVisibility(View.VISIBLE);
			}
		}else if (remoteType.equals("Projector")) {
			if (btn1bool&&btn2bool&&btn3bool) {
				addRemote.setVisibility(View.VISIBLE);
			}else {
				addRemote.setVisibility(View.VISIBLE);
			}
		}else if (remoteType.equals("Fan")) {
			if (btn1bool&&btn2bool&&btn3bool) {
				addRemote.setVisibility(View.VISIBLE);
			}else {
				addRemote.setVisibility(View.VISIBLE);
			}
		}else if (remoteType.equals("STB")) {
			if (btn1bool&&btn2bool&&btn3bool&&btn4bool) {
				addRemote.setVisibility(View.VISIBLE);
			}else {
				addRemote.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Stores the answer for buttons 1 to 4. Other numbers change no flag but still run showAdd.
	 */
	public void showAddBtn(int btn,boolean addBtnState){
		switch (btn) {
		case 1:
			btn1bool = addBtnState;
			break;
		case 2:
			btn2bool = addBtnState;
			break;
		case 3:
			btn3bool = addBtnState;
			break;
		case 4:
			btn4bool = addBtnState;
			break;

		default:
			break;
		}
		showAdd();
	}
	
	public void clearAddBtn(){
		btn1bool = false;
		btn2bool = false;
		btn3bool = false;
		btn4bool = false;
		showAdd();
	}

	/**
	 * Requests "GetInfraLib" for the model at the current index. On a non-null reply it saves
	 * locally, registers in the background and writes the code file.
	 */
	protected void doAddDev() {
		util = new DatabaseUtil(this);
		JSONObject brandCmd = airJson.getBrandCMD(did,remoteType,"GetInfraLib",brand,"" + index);
		System.out.println("index" + index);
		InfraTcpClient tcp = new InfraTcpClient("ircode.eye4.cn");
		tcp.setCmd(brandCmd,new InfraTcpClient.InfraCallback() {
			@Override
			public void getData(JSONObject data) {
				content = airJson.parse(data);
				if (content == null) {
					LogTools.e("vst","content == null");
					return;
				}
				try {
					
					String[] strings = content.split(";");
					LogTools.e("vst","tcp.setCmd" + strings.length + content);

					LogTools.e("vst", "Air" + brand + index);
					LogTools.e("vst", "Air");

					// Row values are the device id, a name such as "Tv:<brand>:3", the type,
					// "null" and "m". The same name is used for the server call and the file.
					String[] str = new String[] { did,
							remoteType + ":" + brand + ":" + index,
							remoteType, "null", "m" };
					util.open();
					util.insertRZIData(str);
			
					util.close();

					LogTools.e("vst", "content" + content);

					LogTools.e("vst",
							"brand***" + new String(brand.toString().getBytes("UTF-8")));
						
					// The registration runs on a new thread. Only ret == 1 with errcode == 0 sends
					// messages 0 and 3. Any other result leaves the progress dialog to time out.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							String partAddResult = NewApi.partAdd2New( remoteType+":"+brand+":"+index,remoteType,""+index,"-1","0",did);
							if (partAddResult!=null) {
								try {
									JSONObject datas = new JSONObject(partAddResult);
									int ret = datas.optInt("ret");
									int errcode = datas.optInt("errcode");
									if (ret == 1 && errcode == 0) {
										mHandler.sendEmptyMessage(0);
										mHandler.sendEmptyMessage(3);
									}
								} catch (Exception e) {
								}
							}
						}
					}).start();
					
					
					// The code content is encrypted with the key did + "::" + pwd and saved under
					// the model name. This runs right after the thread starts, whatever the server
					// answers.
					Fileservice.saveContentTosdCard(remoteType + ":" + brand
							+ ":" + index,
							KeysUtil.desEncrypt(content, did + "::" + pwd));
				} catch (Exception e) {
					LogTools.e("vst","content Exception");
					e.printStackTrace();
				}
			}
		});
		tcp.start();
	}
	
	// 0: data loaded, close the progress dialog; 3: remote added, return to caller
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				stopProgressDialog();
				break;
			case 3:
				setResult(2000);
				finish();
				break;

			default:
				break;
			}
		};
	};
	/**
	 * 启动Dialog
	 */
	private void startProgressDialog() {
		// The dialog is reused while it exists, and is created with a 10000 ms timeout and this
		// activity as its listener.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this,10000,this);
		}
		progressDialog.setActivity(this);
		progressDialog.show();
		startTime = System.currentTimeMillis();
	}

	/**
	 * 停止Dialog
	 */
	private void stopProgressDialog() {
		// Dismisses only a showing dialog on a live activity. It is then nulled so the next start
		// builds a new one.
		if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onTimeOut(Dialog dialog) {
		Toast.makeText(this, com.common.R.string.smart_login_time_timeout, 0).show();
		this.finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 2000) {
			setResult(2000);
			finish();
		}
	}

}

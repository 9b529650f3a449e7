/*
 * Lets the user set up a timed scene task that sends an infrared command from a camera-linked
 * remote at a chosen start time on chosen weekdays. The user picks a device, which fills
 * mRemoteControlBean, and then picks an action, which sets currentIndex and statue; the Handler
 * then decrypts that device's control library and stores a packed command on the bean. On save,
 * the picker time, the seven weekday checkboxes and the bean are sent as one JSON task through
 * Native_CGI.SetScenesCgi, and a progress dialog waits. senceCallback closes the screen when the
 * matching success reply arrives, and the dialog's timeout closes it otherwise. In edit mode,
 * getDate first fills the name, status, weekdays and time from the launching Intent.
 */
package vstc.CSAIR.rzi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.common.R;
import com.example.syretro.util.Fileservice;
import com.mirobex.infrasevercheck.AirControlCmd;
import com.mirobex.infrasevercheck.InfraProtocol;
import com.mirobex.infrasevercheck.KeysUtil;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.bean.RemoteControlBean;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utilss.SensorTimeUtil;

import vstc2.nativecaller.Native_CGI;

public  class CameraSetTimeActivity extends GlobalActivity implements View.OnClickListener,BridgeService.SenceInterface,CustomProgressDialog.OnTimeOutListener{

    /**
     * Camera id and password from the Intent; did + "::" + pwd also forms the key used to decrypt
     * a device's control library.
     */
    private String did,pwd;
    private TextView device_name,device_statue;
    private RelativeLayout camera_device,device_action;
    private LinearLayout back;
    private  Button btn_save;
    /**
     * Sent as the task "index". It defaults to 1 when editing and 0 when creating, unless the
     * Intent supplies it.
     */
    private int size;
    private String startTime = "00:00";
    private String endTime="24:00";

    private RemoteControlBean mRemoteControlBean;
    
    /**
     * Minutes past midnight from the picker. It is multiplied by 60 when sent, to match the
     * seconds that getDate reads back.
     */
    private int passStartTime;
    CheckBox ch1,ch2,ch3,ch4,ch5,ch6,ch7;
    /**
     * Seven-character binary weekday mask; the leftmost character belongs to ch7 and the rightmost
     * to ch1, so "0000101" means ch1 and ch3 are checked.
     */
    StringBuilder date = new StringBuilder("0000000");

    /**
     * Decrypted control library text. It is set in message 2 before getAirCmd reads it.
     */
    private String lib;

    /**
     * Created lazily by startProgressDialog and set back to null after a dismiss, so each wait
     * gets a fresh dialog.
     */
    private CustomProgressDialog progressDialog=null;

    private TimePicker tp1;

    private LinearLayout editLayout;

    /**
     * findview must run before getDate, because getDate writes into tp1 and the checkboxes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.CSAIR.client.R.layout.camera_settime);
        BridgeService.setSenceInterface(this);
        BaseApplication.getInstance().addActivity(this);
        findview();
        getDate();
    }
    /**
     * Created with no looper argument, so it is bound to the thread that builds the activity. All
     * view updates and command building go through it.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Refreshes the device label; when the bean has no command yet, any old action
                // status is cleared.
                case 1:
                    device_name.setText(MyStringUtils.infraredNameChange(CameraSetTimeActivity.this, mRemoteControlBean.getName(),mRemoteControlBean.getType()));
                    if (mRemoteControlBean.getCmd() == null) {
                        device_statue.setText("");
                    }
                    break;
                // Builds the command once an action has been chosen: decrypts the stored library
                // for the bean name, then derives the raw command from it. Either failure shows a
                // refresh toast and leaves the bean's command unchanged.
                case 2:

                    String controlJson = null;
                    try {
                        controlJson = KeysUtil.desDecrypt(Fileservice
                                .getInputstream(mRemoteControlBean.getName()),
                                did + "::" + pwd);
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(CameraSetTimeActivity.this, R.string.again_refresh);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(CameraSetTimeActivity.this, R.string.again_refresh);
                        return;
                    }
                    lib = controlJson;
                    // The device type is the text before the first colon of the bean name, for
                    // example "Air" in "Air:x:y".
                    String deviceType = mRemoteControlBean.getName().split(":")[0];
                    String cmd="";
                    // Fan and every type other than Air take the same tvControlCmd path with the
                    // chosen index. Only Air goes through getAirCmd.
                    if (deviceType.equals("Fan")) {
                        cmd = AirControlCmd.tvControlCmd(controlJson, currentIndex);
                    }else if (deviceType.equals("Air")) {
                        LogTools.rzi("currentIndex"+currentIndex);
                        cmd = getAirCmd(currentIndex);
                    } else {
                        cmd = AirControlCmd.tvControlCmd(controlJson, currentIndex);
                    }
                    LogTools.rzi("cmd**1***"+cmd);
                    LogTools.rzi("cmd**2***"+InfraProtocol.packInfraSendData(cmd));
                    // Stores the packed frame, not the raw command, so save sends it as it stands.
                    mRemoteControlBean.setCmd(InfraProtocol.packInfraSendData(cmd));
                    break;
                case 3:
                	startProgressDialog();
                	break;
            	case 4:
            		stopProgressDialog();
            		break;
            	case 5:
            		device_statue.setText(statue);
            		break;
                default:
                    break;
            }
        }
    };
    /**
     * Reads the launch extras. With "edit" true, it rebuilds a bean from the colon-separated
     * "name" and restores the weekday mask and start time.
     */
    private void getDate() {
        Intent intent = getIntent();
        did = intent.getStringExtra("cameraid");
        pwd = intent.getStringExtra("camera_pwd");
        boolean isEdit = intent.getBooleanExtra("edit", false);
        if (isEdit) {
            mRemoteControlBean = new RemoteControlBean();
            // The name must have at least three colon-separated parts. The first three form the
            // bean name, and the last part is the status text that save appends.
            String[] pp = intent.getStringExtra("name").split(":");
            String deviceType = pp[0];
            mRemoteControlBean.setType(deviceType);
            mRemoteControlBean.setName(pp[0]+":"+pp[1]+":"+pp[2]);
            mRemoteControlBean.setCmd(intent.getStringExtra("cmd"));
            statue = pp[pp.length -1];
            LogTools.api("deviceType***"+deviceType+"***pp[1]+pp[2]***"+(pp[1]+pp[2])+"**statue**"+statue);
            // These messages are queued and run only after onCreate returns, when the views are
            // ready.
            mHandler.sendEmptyMessage(1);
            mHandler.sendEmptyMessage(5);

            int stattime = intent.getIntExtra("time", 0);
            int data = intent.getIntExtra("data", 0);
            // Editing keeps the existing task index, which defaults to 1 here.
            size = intent.getIntExtra("size", 1);
            LogTools.rzi("stattime***"+stattime+"***data***"+data);
            // Setting a box to checked fires CheckBoxListener, which also rebuilds date. A box
            // that stays unchecked fires nothing, which still matches the initial "0000000".
            getWeekPlan(data);
            // A value of 0 or less yields 00:00. The stored value is in seconds, so it is
            // turned into whole minutes before the hour and minute are taken.
            int startMinutes = Math.max(stattime, 0) / 60;
            tp1.setCurrentHour(getTimeHour(startMinutes));
            tp1.setCurrentMinute(getTimeMinute(startMinutes));
        }else {
            size = intent.getIntExtra("size", 0);
        }
        LogTools.rzi("size"+size);
    }

    /**
     * Binds the views, sets the picker to 24-hour 00:00 and attaches the click and check
     * listeners.
     */
    private void findview() {
        editLayout = (LinearLayout) findViewById(vstc.CSAIR.client.R.id.edit_layout);
        device_name = (TextView) findViewById(vstc.CSAIR.client.R.id.device_name);
        device_statue = (TextView) findViewById(vstc.CSAIR.client.R.id.device_statue);
        camera_device = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.camera_device);
        camera_device.setOnClickListener(this);
        device_action = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.device_action);
        device_action.setOnClickListener(this);
        
        back = (LinearLayout) findViewById(vstc.CSAIR.client.R.id.backlayout);
        back.setOnClickListener(this);
        tp1 = (TimePicker) findViewById(vstc.CSAIR.client.R.id.timePicker1);
        tp1.setIs24HourView(true);
        tp1.setCurrentHour(0);
        tp1.setCurrentMinute(0);
        // Keeps startTime as zero-padded "HH:mm"; for example 7 and 5 give "07:05".
        tp1.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                String shour = hourOfDay<10? "0"+hourOfDay : ""+hourOfDay;
                String sminute = minute<10?"0"+minute: ""+minute;
                startTime = shour +":"+ sminute;
            }
        });
        
        
        ch1 = (CheckBox) findViewById(vstc.CSAIR.client.R.id.id1);
        ch2 = (CheckBox) findViewById(vstc.CSAIR.client.R.id.id2);
        ch3 = (CheckBox) findViewById(vstc.CSAIR.client.R.id.id3);
        ch4 = (CheckBox) findViewById(vstc.CSAIR.client.R.id.id4);
        ch5 = (CheckBox) findViewById(vstc.CSAIR.client.R.id.id5);
        ch6 = (CheckBox) findViewById(vstc.CSAIR.client.R.id.id6);
        ch7 = (CheckBox) findViewById(vstc.CSAIR.client.R.id.id7);
        
        btn_save =(Button) findViewById(vstc.CSAIR.client.R.id.save);
        btn_save.setOnClickListener(this);
        
        // Each box gets its own listener instance, and all of them share one switch on the view
        // id.
        ch1.setOnCheckedChangeListener(new CheckBoxListener());
        ch2.setOnCheckedChangeListener(new CheckBoxListener());
        ch3.setOnCheckedChangeListener(new CheckBoxListener());
        ch4.setOnCheckedChangeListener(new CheckBoxListener());
        ch5.setOnCheckedChangeListener(new CheckBoxListener());
        ch6.setOnCheckedChangeListener(new CheckBoxListener());
        ch7.setOnCheckedChangeListener(new CheckBoxListener());
    }

    /**
     * Splits an int into four bytes with the low byte first; for example 0x0105 gives {0x05, 0x01,
     * 0, 0}.
     */
    public static byte[] int2byte(int res) {
		byte[] targets = new byte[4];
		targets[0] = (byte) (res & 0xff);// 最低位
		targets[1] = (byte) ((res >> 8) & 0xff);// 次低位
		targets[2] = (byte) ((res >> 16) & 0xff);// 次高位
		targets[3] = (byte) (res >>> 24);// 最高位,无符号右移。
		return targets;
	}

	// 根据一个字节得到 byte型数组 8个布尔值。。顺序是从右边开始将布尔值赋值个数组
	public static byte[] getBooleanArray(byte b) {
		// Index i holds bit (7 - i), so the lowest bit ends up last; for example 5 gives
		// [0,0,0,0,0,1,0,1].
		byte[] array = new byte[8];
		for (int i = 7; i >= 0; i--) {
			array[i] = (byte) (b & 1);// 取二进制字节最后一位的值，分别赋值给布尔数组的最后一位
			b = (byte) (b >> 1);// 将二进制字节做右移一位操作,对上一位的左边
		}
		return array;
	}

    /**
     * Only the low byte of data is used. Slot i maps to checkbox ch(8 - i) and slot 0 is ignored,
     * which is the reverse of the layout in date. For example, data 5 has slots 5 and 7 set, so
     * ch3 and ch1 are checked.
     */
    private void getWeekPlan(int data) {
        byte[] byteData = int2byte(data);
        byte[] tt = getBooleanArray(byteData[0]);
        String array = Arrays.toString(tt).replaceAll(" ", "");
        String result = array.substring(1, array.length() -1);
        String[] twww = result.split(",");
        // The text round trip through Arrays.toString yields "0"/"1" strings, and each slot is
        // compared against "0".
        for (int i = 0; i < twww.length; i++) {
            LogTools.rzi("data["+i+"]**"+twww[i]);
            switch (i) {
                case 1:
                    if (twww[1].equals("0")) {
                        ch7.setChecked(false);
                    }else {
                        ch7.setChecked(true);
                    }
                    break;
                case 2:
                    if (twww[2].equals("0")) {
                        ch6.setChecked(false);
                    }else {
                        ch6.setChecked(true);
                    }
                    break;
                case 3:
                    if (twww[3].equals("0")) {
                        ch5.setChecked(false);
                    }else {
                        ch5.setChecked(true);
                    }
                    break;
                case 4:
                    if (twww[4].equals("0")) {
                        ch4.setChecked(false);
                    }else {
                        ch4.setChecked(true);
                    }
                    break;
                case 5:
                    if (twww[5].equals("0")) {
                        ch3.setChecked(false);
                    }else {
                        ch3.setChecked(true);
                    }
                    break;
                case 6:
                    if (twww[6].equals("0")) {
                        ch2.setChecked(false);
                    }else {
                        ch2.setChecked(true);
                    }
                    break;
                case 7:
                    if (twww[7].equals("0")) {
                        ch1.setChecked(false);
                    }else {
                        ch1.setChecked(true);
                    }
                    break;

                default:
                    break;
            }
        }
    }
    /**
     * Colours each box by its state and writes "1" or "0" into date. chK writes position 8 - K, so
     * ch1 sets the last character, which is bit 0 of the saved mask.
     */
    class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // isChecked and buttonView.isChecked() agree here, and either can be used.
            switch (buttonView.getId()) {
                case vstc.CSAIR.client.R.id.id1:
                    if (buttonView.isChecked()) {
                        ch1.setTextColor(getResources().getColor(vstc.CSAIR.client.R.color.theme_color));
                        date = dateToString(7, date, "1");
                    } else {
                        ch1.setTextColor(getResources().getColor(vstc.CSAIR.client.R.color.color_alarm_textcolor));
                        date = dateToString(7, date, "0");
                    }
                    break;
                case vstc.CSAIR.client.R.id.id2:
                    if (buttonView.isChecked()) {
                        ch2.setTextColor(getResources().getColor(vstc.CSAIR.client.R.color.theme_color));
                        date = dateToString(6, date, "1");
                    } else {
                        ch2.setTextColor(getResources().getColor(vstc.CSAIR.client.R.color.color_alarm_textcolor));
                        date = dateToString(6, date, "0");
                    }
                    break;
                case vstc.CSAIR.client.R.id.id3:
                    if (buttonView.isChecked()) {
                        ch3.setTextColor(getResources().getColor(vstc.CSAIR.client.R.color.theme_color));
                        date = dateToString(5, date, "1");
                    } else {
                        ch3.setTextColor(getResources().getColor(vstc.CSAIR.client.R.color.color_alarm_textcolor));
                        date = dateToString(5, date, "0");
                    }
                    break;
                case vstc.CSAIR.client.R.id.id4:
                    if (buttonView.isChecked()) {
                        ch4.setTextColor(getResources().getColor(vstc.CSAIR.client.R.color.theme_color));
                        date = dateToString(4, date, "1");
                    } else {
                        ch4.setTextColor(getResources().getColor(vstc.CSAIR.client.R.color.color_alarm_textcolor));
                        date = dateToString(4, date, "0");
                    }
                    break;
                case vstc.CSAIR.client.R.id.id5:
                    if (buttonView.isChecked()) {
                        ch5.setTextColor(getResources().getColor(vstc.CSAIR.client.R.color.theme_color));
                        date = dateToString(3, date, "1");
                    } else {
                        ch5.setTextColor(getResources().getColor(vstc.CSAIR.client.R.color.color_alarm_textcolor));
                        date = dateToString(3, date, "0");
                    }
                    break;
                case vstc.CSAIR.client.R.id.id6:
                    if (buttonView.isChecked()) {
                        ch6.setTextColor(getResources().getColor(vstc.CSAIR.client.R.color.theme_color));
                        date = dateToString(2, date, "1");
                    } else {
                        ch6.setTextColor(getResources().getColor(vstc.CSAIR.client.R.color.color_alarm_textcolor));
                        date = dateToString(2, date, "0");
                    }
                    break;
                case vstc.CSAIR.client.R.id.id7:
                    if (buttonView.isChecked()) {
                        ch7.setTextColor(getResources().getColor(vstc.CSAIR.client.R.color.theme_color));
                        date = dateToString(1, date, "1");
                    } else {
                        ch7.setTextColor(getResources().getColor(vstc.CSAIR.client.R.color.color_alarm_textcolor));
                        date = dateToString(1, date, "0");
                    }
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Returns number mod 60; for example 450 gives 30.
     */
    private int getTimeMinute(int number){
    	if (number < 60) {
    		return number;
		}
    	int hour = number / 60;
    	return number - hour * 60;
    }
    /**
     * Returns number / 60, so 450 gives 7. The hour is not capped, so an input of 1440 or more
     * gives 24 or higher.
     */
    private int getTimeHour(int number){
    	if (number < 60) {
    		return 0;
		}
    	int hour = number / 60;
    	return hour;
    }
	/**
	 * Collects NumberPicker children, descending only into LinearLayout children. As soon as a
	 * nested layout yields any picker, that nested list is returned alone, dropping earlier
	 * pickers at this level and skipping later siblings.
	 */
	private List<NumberPicker> findNumberPicker(ViewGroup viewGroup){
		   List<NumberPicker> npList = new ArrayList<NumberPicker>();
		   View child = null;
		   if(null != viewGroup){
		    for(int i = 0;i<viewGroup.getChildCount();i++){
		     child = viewGroup.getChildAt(i);
		     if(child instanceof NumberPicker){
		      npList.add((NumberPicker)child);
		     }
		     else if(child instanceof LinearLayout){
		      List<NumberPicker> result = findNumberPicker((ViewGroup)child);
		      if(result.size()>0){
		       return result;
		      }
		     }
		    }
		   }
		   return npList;
		}  
    /**
     * Results from the activities opened here are matched in onActivityResult by result code, not
     * by the request codes 2000 and 2001.
     */
    @SuppressLint("NewApi")
	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.backlayout:
                finish();
                break;
            case vstc.CSAIR.client.R.id.camera_device:
                Intent intent = new Intent(this,RziCameraDeviceListActivity.class);
                intent.putExtra("cameraid", did);
                startActivityForResult(intent, 2000);
                break;
            // An action can only be chosen after a device, because the action list depends on the
            // device type prefix.
            case vstc.CSAIR.client.R.id.device_action:

                if (mRemoteControlBean==null) {
                    Toast.makeText(this, getString(R.string.rzi_setting_device), 1000).show();
                    return;
                }
                String deviceType = mRemoteControlBean.getName().split(":")[0];
                Intent mintent = new Intent(this,CameraTimeActionActivity.class);
                mintent.putExtra("cameraid", did);
                mintent.putExtra("devicetype", deviceType);
                startActivityForResult(mintent, 2001);
                break;
            case vstc.CSAIR.client.R.id.save:
                // The order of checks matters: an empty weekday mask is rejected first, then a
                // missing device, then a missing action command.
                passStartTime = SensorTimeUtil.getPassMinutes(tp1.getCurrentHour(), tp1.getCurrentMinute());
                // Parses date as base 2; seven bits give at most 127, so the Integer.valueOf calls
                // below cannot overflow.
                BigInteger weeks = new BigInteger(date.toString(), 2);
                LogTools.rzi("passStartTime"+passStartTime*60);
                LogTools.rzi("weeks"+weeks.toString());

                if (Integer.valueOf(weeks.toString())==0) {
                    Toast.makeText(this, getString(R.string.defense_nodate), 1000).show();
                    return;
                }

                if (mRemoteControlBean==null) {
                    Toast.makeText(this, getString(R.string.rzi_setting_device), 1000).show();
                    return;
                }
                LogTools.e("mRemoteControlBean.getName()"+mRemoteControlBean.getName());
                if (mRemoteControlBean.getCmd() == null) {
                    Toast.makeText(this, getString(R.string.rzi_setting_action), 1000).show();
                    return;
                }
                // Sends a single-element "action" array whose "index" is size, so the task is
                // stored at that slot.
                JSONObject param = new JSONObject();
                try {
                    JSONArray array = new JSONArray();
                    JSONObject timetask = new JSONObject();
                    timetask.put("index", size);
                    timetask.put("enable", 1);
                    timetask.put("timetype", 1);
                    timetask.put("timevalue",Integer.valueOf(weeks.toString()));
                    // Rebuilds the "type:x:y:status" form that getDate splits when the task is
                    // edited later.
                    timetask.put("name", mRemoteControlBean.getName()+":"+statue);
                    // For example, a picker time of 07:30 gives 450 minutes, which is sent as
                    // 27000 seconds.
                    timetask.put("timestart", passStartTime*60);
                    timetask.put("devtype", 3);
                    timetask.put("cmd", mRemoteControlBean.getCmd());
                    array.put(timetask);
                    param.put("action", array);
                } catch (Exception e) {
                }
                LogTools.rzi("param.toString()"+param.toString());
                // Only the request is sent here; the outcome arrives through senceCallback, while
                // the dialog started by message 3 shows the wait.
                Native_CGI.SetScenesCgi(did, pwd, param.toString());
                mHandler.sendEmptyMessage(3);
                break;
            default:
                break;
        }
    }

    /**
     * Result code 2000 carries the chosen device bean. Result code 2005 carries the action index
     * and its status text, then triggers command building.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	if(resultCode == 2000){
    		mRemoteControlBean = (RemoteControlBean) data.getSerializableExtra("bean");
    		LogTools.rzi("mRemoteControlBean.getName()"+mRemoteControlBean.getName());
    		if (mRemoteControlBean != null) {
    			mHandler.sendEmptyMessage(1);
			}
    	}else if(resultCode == 2005){
            // An index of -1 when the extra is missing reaches the default branch of getAirCmd for
            // Air devices.
            currentIndex = data.getIntExtra("index", -1);
            statue = data.getStringExtra("statue");
            device_statue.setText(statue);
            mHandler.sendEmptyMessage(2);
    	}
    }

    /**
     * The index of the last chosen action. It is -1 until one is picked.
     */
    int currentIndex = -1;
    /**
     * The action status shown and appended to the saved name. It starts as a single space.
     */
    String statue = " ";
    //获取空调的CMD
    private String getAirCmd(int number){
        // Builds an air-conditioner command from lib. The wind defaults and the power value apply
        // to every branch except 1000, which passes zeros with its own power value.
        int indeMode = 0 ;
        int indeTemp = 0 ;
        int indexwinds = 0x0e;             //风速
        int indexwindr = 0x0a;             //风向
        int indexairOpenClose = 0x01;      //开关机
        // Indices 0 to 14 form a grid: number / 3 picks one of five mode values and number % 3
        // picks 24, 28 or 30. For example, 7 gives mode 417 at 28.
        switch (number) {
            case 0:
                indeMode = 1;
                indeTemp = 24;
                break;
            case 1:
                indeMode = 1;
                indeTemp = 28;
                break;
            case 2:
                indeMode = 1;
                indeTemp = 30;
                break;
            case 3:
                indeMode = 209;
                indeTemp = 24;
                break;
            case 4:
                indeMode = 209;
                indeTemp = 28;
                break;
            case 5:
                indeMode = 209;
                indeTemp = 30;
                break;
            case 6:
                indeMode = 417;
                indeTemp = 24;
                break;
            case 7:
                indeMode = 417;
                indeTemp = 28;
                break;
            case 8:
                indeMode = 417;
                indeTemp = 30;
                break;
            case 9:
                indeMode = 625;
                indeTemp = 24;
                break;
            case 10:
                indeMode = 625;
                indeTemp = 28;
                break;
            case 11:
                indeMode = 625;
                indeTemp = 30;
                break;
            case 12:
                indeMode = 641;
                indeTemp = 24;
                break;
            case 13:
                indeMode = 641;
                indeTemp = 28;
                break;
            case 14:
                indeMode = 641;
                indeTemp = 30;
                break;
            // Returns early with mode, temperature and both wind values at 0, and the power value
            // set to 15.
            case 1000:
                // 关机
                indexairOpenClose = 15;
                LogTools.rzi("cmd"+AirControlCmd.airControlCmd(lib, 0, 0, 0, 0, indexairOpenClose));
                return AirControlCmd.airControlCmd(lib,
                        0, 0, 0, 0, indexairOpenClose);
            // Any other index, such as -1, falls through with mode 0 and temperature 0 but keeps
            // the default wind and power values.
            default:
                break;
        }
        LogTools.rzi("indexmode***"+indeMode+"***indeTemp***"+indeTemp+"***AIR_WIND_AUTO***"+indexwinds+"***AIR_WIND_RATE_AUTO***"+indexwindr+"***indexairOpenClose***"+indexairOpenClose);
        return  AirControlCmd.airControlCmd(lib,
                indeMode, indeTemp, indexwinds, indexwindr, indexairOpenClose);
    }
	/**
	 * Acts only when the reply is for this camera (case-insensitive), votetxt is "5" and result is
	 * "0". It then stops the dialog, returns 2001 to the caller and closes the screen.
	 */
	@Override
	public void senceCallback(String did, String votetxt, String senceid,
			String result, String cmd) {
		if (this.did.equalsIgnoreCase(did) && votetxt.equals("5") && result.equals("0")) {
			mHandler.sendEmptyMessage(4);
			setResult(2001);
			finish();
    	}
	}
        
    
    /**
     *
     * @param n 第几位是1
     * @param weekend 字符串
     * @param q 填充的数字
     */
    private StringBuilder dateToString(int n, StringBuilder weekend,String q){

        // Replaces the single character at index n - 1 in the given builder and returns that same
        // builder; for example n = 7 on "0000000" with "1" gives "0000001".
        return weekend.replace(n-1, n, q);
    }
    /**
     *开始加载动画
     */
    private void startProgressDialog(){
        // The 20-second timeout reports back to onTimeOut through this activity. Any exception
        // from show is swallowed.
        if (progressDialog == null){
            progressDialog = CustomProgressDialog.createDialog(this,20*1000L,this);
        }
        try{
            progressDialog.show();
            if (progressDialog.isShowing()){
                LogTools.e("info","startProgressDialog");
            }
        }catch (Exception e){}
    }
    /**
     * 取消加载动画
     */
    private void stopProgressDialog(){
        // The dialog is cleared only when it was showing, so a later start reuses a dialog that
        // was never shown.
        if (progressDialog != null){
            if (progressDialog.isShowing()){
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }
    /**
     * Called when the dialog's 20 seconds pass with no matching senceCallback: shows a
     * connect-failed toast and closes the screen without setting a result.
     */
    @Override
    public void onTimeOut(Dialog dialog) {
        Toast.makeText(this,R.string.connect_failed,Toast.LENGTH_SHORT).show();
        finish();
    }
}

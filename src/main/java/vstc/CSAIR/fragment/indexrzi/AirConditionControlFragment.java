/*
 * Drives an infrared air conditioner through a remote device. The page keeps a current state
 * (temperature, mode, fan speed, airflow direction, power), and each tap changes one part of it,
 * sends the whole state as one command, then redraws the buttons. Commands are built by
 * AirControlCmd from a key library string. That string is decrypted from a file when the view is
 * built and encrypted back to the file when the page is hidden or the activity's close action
 * fires. When the library has no code for a state, or on a long press, the user is offered a
 * learning session; its result arrives in StudyCallback and is written into the library under the
 * current state. The state indices persist in shared preferences, and a per-device open flag
 * blocks sending until the user turns the unit on from the overlay.
 */
package vstc.CSAIR.fragment.indexrzi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.R;
import com.common.util.MySharedPreferenceUtil;
import com.example.syretro.util.Fileservice;
import com.example.syretro.view.InfraAirPickerView;
import com.mirobex.infrasevercheck.AirControlCmd;
import com.mirobex.infrasevercheck.InfraProtocol;
import com.mirobex.infrasevercheck.KeysUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.rzi.DeviceControlDetailsActivity;
import vstc.CSAIR.rzi.factory.DeviceDetailsBaseFragment;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.MyAnimations;

import vstc2.nativecaller.Native_CGI;

/**
 * Registers itself for study results and for the activity's close action. The same instance is the
 * picker's select and long-select listener and the long-click listener on the control buttons.
 */
public class AirConditionControlFragment extends DeviceDetailsBaseFragment implements InfraAirPickerView.onSelectListener, BridgeService.StudyInterface, DeviceControlDetailsActivity.CloseClickCallback,View.OnLongClickListener,InfraAirPickerView.onLongSelectListener {

    private InfraAirPickerView mTemperaturePick;
    /**
     * True while the mode menu (composerButtonsWrapper1) is expanded. It starts true, but
     * getRootView flips it to false before the menu is first used, and each open or close
     * animation flips it again.
     */
    private boolean areButtonsShowing1 = true;
    /**
     * lib is the decrypted key library that AirControlCmd reads and updateLib rewrites; it is
     * saved back to the file named by name.
     */
    private String did,name, pwd,lib;
    List<String> temperature = new ArrayList<>();
    private int[] tempSend = new int[]{18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30};
    private int[] modeSend = new int[]{0x01a1, 0x01, 0x00d1, 0x0281, 0x0271};//自动、 制冷、制热、睡眠、除湿
    private int[] windRateSend = new int[]{7, 9, 8, 10};//高、中、低、自动
    private int[] windWindSend = new int[]{13, 12, 11, 14};//上下0度，上下45度，上下90度，上下自动
    private int[] airOpenCloseSend = new int[]{0x000f, 0x0010};//开/关控制
    private RelativeLayout composerButtonsWrapper1, composerButtonsWrapper2;
    private Button btn0, btn1, btn2, btn3, btn4, btnWind, btnUp, btnSwitch,btnMode;
    View btn0Bg;
    View popRight,popLeft;
    private ImageView iv_switch_image,switch_open;
    private LinearLayout ll_switch;
    /**
     * indeTemp holds the temperature in degrees (18 to 30, or 0 before any is chosen). Each of the
     * others is an index into the matching *Send array. indexairOpenClose is 1 for every normal
     * command and 0 only after the switch button.
     */
    private int indeTemp = 0,indexMode = 0,indexRate = 0,indexWindFlow = 0,indexairOpenClose = 1;
    /**
     * Mode shown on btn0 after setRes, used to pick btn0's small icon from modeImg.
     */
    private int btn0index;


    /**
     * Mode labels, in the same order as modeSend, modeImg and modeImg2, so one index selects the
     * label, icons and code of a mode.
     */
    private int[] strings = new int[]{
            R.string.mode_auto,
            R.string.mode_cold,
            R.string.mode_hot,
            R.string.sleep,
            R.string.mode_dry,
    };

    /**
     * Large icons for the five menu buttons btn0 to btn4.
     */
    private int[] modeImg2 = new int[]{
            vstc.CSAIR.client.R.drawable.rzi_auto_air,
            vstc.CSAIR.client.R.drawable.rzi_cold_air,
            vstc.CSAIR.client.R.drawable.rzi_hot_air,
            vstc.CSAIR.client.R.drawable.rzi_sleep_air,
            vstc.CSAIR.client.R.drawable.rzi_deh_air,
    };
    /**
     * Small icons put on btn0 after each refresh to show the active mode.
     */
    private int[] modeImg = new int[]{
            vstc.CSAIR.client.R.drawable.infra_air_mini_auto,
            vstc.CSAIR.client.R.drawable.infra_air_mini_cold,
            vstc.CSAIR.client.R.drawable.infra_air_mini_hot,
            vstc.CSAIR.client.R.drawable.infra_air_mini_hiht2,
            vstc.CSAIR.client.R.drawable.infra_air_mini_dry,
    };
    /**
     * Fan-speed icons and labels follow windRateSend's order.
     */
    private int[] rateImg = new int[]{
            vstc.CSAIR.client.R.drawable.infra_air_mini_hiht,
            vstc.CSAIR.client.R.drawable.infra_air_mini_mid,
            vstc.CSAIR.client.R.drawable.infra_air_mini_low,
            vstc.CSAIR.client.R.drawable.infra_air_mini_auto,
    };
    private int[] rateString = new int[]{
            R.string.wind_high,
            R.string.wind_in_the,
            R.string.wind_low,
            R.string.mode_auto,
    };
    /**
     * Airflow icons and labels follow windWindSend's order.
     */
    private int[] flowImg = new int[]{
            vstc.CSAIR.client.R.drawable.upanddown,
            vstc.CSAIR.client.R.drawable.upanddown,
            vstc.CSAIR.client.R.drawable.upanddown,
            vstc.CSAIR.client.R.drawable.infra_air_mini_auto,

    };
    private int[] flowString = new int[]{
            R.string.upanddown0_wind_direction,
            R.string.upanddown45_wind_direction,
            R.string.upanddown90_wind_direction,
            R.string.automatic_wind_direction,

    };
    /**
     * Switch label, indexed by indexairOpenClose.
     */
    private int[] SwitchString = new int[]{
            R.string.smart_off,
            R.string.smart_off,
    };



    public AirConditionControlFragment() {
    }

    /**
     * Used when the page is created in code. Registering here means this page receives study
     * results and close actions before it is first shown.
     */
    public AirConditionControlFragment(String name,String did, String pwd) {
        this.name = name;
        this.did = did;
        this.pwd = pwd;
        setArguments(remoteArgs(name, did, pwd));
        BridgeService.setStudyInterface(this);
        DeviceControlDetailsActivity.setCloseCallback(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page that the system rebuilds (rotation, process restore) gets its remote back
        // from its arguments.
        name = getArguments().getString("name");
        did = getArguments().getString("did");
        pwd = getArguments().getString("pwd");
    }

    /**
     * Overlay shown in place of the temperature picker while the stored open flag is false;
     * tapping switch_open in it turns the unit on.
     */
    private RelativeLayout open_llt;

    @Override
    public View getRootView(LayoutInflater inflater) {
        // Builds the page in three steps: restore the saved indices, load the key library, then
        // wire the controls, the picker and the mode menu.
        View view = inflater.inflate(vstc.CSAIR.client.R.layout.fragment_aircond_control_details, null);
        String indexString = getXMLData();
        // Saved form is temp:mode:rate:flow. For example, "24:1:3:0" restores 24 degrees,
        // mode_cold, the automatic fan rate and the 0-degree airflow. A value that does not split
        // into exactly four parts is ignored, and the defaults stay.
        if (!indexString.equals("")){
            String[] value = indexString.split(":");
            if(value.length == 4){
                indeTemp = Integer.parseInt(value[0]);
                indexMode = Integer.parseInt(value[1]);
                indexRate = Integer.parseInt(value[2]);
                indexWindFlow = Integer.parseInt(value[3]);
                LogTools.e("info", "index" + indeTemp+indexMode+indexRate+indexWindFlow);
            }
        }
        RelativeLayout rootView = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.layout);
        btnUp = (Button) view.findViewById(vstc.CSAIR.client.R.id.btn_updown);
        btnWind = (Button) view.findViewById(vstc.CSAIR.client.R.id.btn_wind);
        btnSwitch = (Button) view.findViewById(vstc.CSAIR.client.R.id.btn_switch);
        open_llt = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.open_llt);
        switch_open = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.switch_open);
        switch_open.setOnClickListener(new onClick());
        btnMode = (Button) view.findViewById(vstc.CSAIR.client.R.id.btn_mode);
        btn0 = (Button) view.findViewById(vstc.CSAIR.client.R.id.mode0);
        btn1 = (Button) view.findViewById(vstc.CSAIR.client.R.id.mode1);
        btn2 = (Button) view.findViewById(vstc.CSAIR.client.R.id.mode2);
        btn3 = (Button) view.findViewById(vstc.CSAIR.client.R.id.mode3);
        btn4 = (Button) view.findViewById(vstc.CSAIR.client.R.id.mode4);
        btn0Bg = view.findViewById(vstc.CSAIR.client.R.id.img_btn0_bg);
        // Tapping the background resends the current state unchanged, since onClick has no case
        // for it; a long press prompts learning for that state.
        rootView.setOnClickListener(new onClick());
        rootView.setOnLongClickListener(this);
        btnUp.setOnClickListener(new onClick());
        btnUp.setOnLongClickListener(this);
        btnWind.setOnClickListener(new onClick());
        btnWind.setOnLongClickListener(this);
        btnSwitch.setOnClickListener(new onClick());
        btnSwitch.setOnLongClickListener(this);
        btnMode.setOnClickListener(new onClick());
        btnMode.setOnLongClickListener(this);
        btn0.setOnClickListener(new onClick());
        btn0.setOnLongClickListener(this);

        // The file holds the library encrypted with did + "::" + pwd, the same key the handler
        // uses to save it. If reading or decryption throws, lib stays null and the blank library
        // below is used.
        String content = Fileservice.getInputstream(name);
        try {
            lib = KeysUtil.desDecrypt(content,
                    did + "::" + pwd);
            LogTools.e("name***"+name+"lib"+lib);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Blank library: the loop runs for i = 1 to 657, so lib becomes 657 "-1;" entries; 658 is
        // only the buffer's starting capacity.
        if (lib == null){
            StringBuffer mstr = new StringBuffer(658);
            for (int i = 1;i < 658;i ++){
                mstr.append("-1"+";");
            }
            lib = mstr.toString();
        }
        LogTools.e("lib"+lib);
        // Sets the menu state to collapsed (false), so the first mode0 tap animates the menu in.
        areButtonsShowing1 = !areButtonsShowing1;
        //右：三层宝塔选项
        popRight = view.findViewById(vstc.CSAIR.client.R.id.pop_right);
        MyAnimations.initOffset(getActivity());
        composerButtonsWrapper1 = (RelativeLayout) popRight.findViewById(vstc.CSAIR.client.R.id.composer_buttons_wrapper1);
        // The picker is added in code, centred in the layout, with one entry per whole degree from
        // 18 to 30.
        mTemperaturePick = new InfraAirPickerView(getActivity(), 200, 40, 0xFFFFFF);
        RelativeLayout.LayoutParams padparams = new RelativeLayout.LayoutParams(300, 450);
        padparams.topMargin = 20;
        padparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootView.addView(mTemperaturePick, padparams);
        for (int i = 18; i <= 30; i++) {
            temperature.add("" + i);
        }
        mTemperaturePick.setData(temperature);
        mTemperaturePick.setOnSelectListener(this);
        mTemperaturePick.setOnLongSelectListener(this);
        // indeTemp is 0 when nothing was saved, so the picker keeps its own default.
        if (indeTemp != 0){
            mTemperaturePick.setSelected(""+indeTemp);
        }
        // When all three indices are 0, setRes is skipped. Otherwise the buttons are redrawn for
        // the restored state, and btn0 gets the small icon of its mode.
        if (indexMode != 0 || indexRate != 0 || indexWindFlow != 0){
            setRes();
            btn0.setCompoundDrawables(null, setDraw(modeImg[btn0index]), null, null);
        }
        // mode0 is btn0; its click listener is set again here, and the button spins once when the
        // view is built.
        View mButton0 = view.findViewById(vstc.CSAIR.client.R.id.mode0);
        mButton0.setOnClickListener(new onClick());
        mButton0.startAnimation(MyAnimations.getRotateAnimation(0, 360, 200));
        // Each menu child maps its button text back to a mode by comparing it with the strings
        // labels, so the labels written by setRes decide the chosen mode. Text that matches no
        // label leaves indexMode unchanged. The menu then collapses and the new state is sent at
        // once.
        for (int i = 0; i < composerButtonsWrapper1.getChildCount(); i++) {
            composerButtonsWrapper1.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyAnimations.startAnimationsOut(composerButtonsWrapper1, 300);
                    areButtonsShowing1 = !areButtonsShowing1;
                    String mString = ((Button) v).getText().toString();
                    LogTools.e("info", "text" + mString);
                    for (int i = 0; i < strings.length; i++) {
                        if (mString.equals(getResources().getString(strings[i]))) {
                            indexMode = i;
                        }
                    }
                    sendRZI();
                    setRes();
                    btn0.setCompoundDrawables(null, setDraw(modeImg[btn0index]), null, null);
                }
            });
        }
        // Without a stored open flag, the unit is treated as off, and the on overlay replaces the
        // picker.
        if (!getOpenData()){
            open_llt.setVisibility(View.VISIBLE);
            mTemperaturePick.setVisibility(View.GONE);
        }else {
            open_llt.setVisibility(View.GONE);
            mTemperaturePick.setVisibility(View.VISIBLE);
        }
        return view;
    }
    /**
     * Returns "" when nothing was saved, which getRootView treats as no saved state.
     */
    public String getXMLData() {
        String value = MySharedPreferenceUtil.getString(getActivity(), name + "value", "");
        LogTools.e("info", "index" + value);
        return value;
    }
    /**
     * Field order matches the parse in getRootView.
     */
    public void setXMLData() {
        String value = indeTemp+":"+indexMode+":"+indexRate+":"+indexWindFlow;
        MySharedPreferenceUtil.putString(getActivity(), name + "value",value);
    }
    /**
     * Keyed by did + name and defaulting to false, so a new remote starts with the overlay shown
     * and sendRZI refusing to send.
     */
    public boolean getOpenData() {
        boolean value = MySharedPreferenceUtil.getBoolean(getActivity(), did + name+"open", false);
        return value;
    }
    public void setOpenData(boolean open) {
        MySharedPreferenceUtil.putBoolean(getActivity(), did + name+"open", open);
    }

    @Override
    public void onDestroy() {
        // Saved before super.onDestroy so the next view creation restores this state.
        setXMLData();
        super.onDestroy();
    }

    /**
     * setCompoundDrawables draws with the drawable's bounds, so they are set to its minimum size
     * here; without bounds the icon would not show.
     */
    public Drawable setDraw(int img) {
        Drawable drawable = getActivity().getResources().getDrawable(
                img);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * Every menu button is first reset to its own mode. Then btn0 and the selected mode's button
     * swap labels and icons, so the active mode sits on btn0 and auto takes its slot. For example,
     * indexMode 2 puts strings[2] and modeImg2[2] on btn0, puts auto on btn2, and sets btn0index
     * to 2. Callers then replace btn0's icon with the small modeImg one.
     */
    public void setRes() {
        btn0Bg.setVisibility(View.GONE);
        btnWind.setText(rateString[indexRate]);
        btnWind.setCompoundDrawables(null, setDraw(rateImg[indexRate]), null, null);
        btnSwitch.setText(SwitchString[indexairOpenClose]);
        btnUp.setText(flowString[indexWindFlow]);
        btnUp.setCompoundDrawables(null, setDraw(flowImg[indexWindFlow]), null, null);
        btn0.setText(strings[0]);
        btn0.setCompoundDrawables(null, setDraw(modeImg2[0]), null, null);
        btn1.setText(strings[1]);
        btn1.setCompoundDrawables(null, setDraw(modeImg2[1]), null, null);
        btn2.setText(strings[2]);
        btn2.setCompoundDrawables(null, setDraw(modeImg2[2]), null, null);
        btn3.setText(strings[3]);
        btn3.setCompoundDrawables(null, setDraw(modeImg2[3]), null, null);
        btn4.setText(strings[4]);
        btn4.setCompoundDrawables(null, setDraw(modeImg2[4]), null, null);
        switch (indexMode) {
            case 0:
                btn0index = 0;break;
            case 1:
                btn0index = 1;
                btn0.setText(strings[1]);
                btn0.setCompoundDrawables(null, setDraw(modeImg2[1]), null, null);
                btn1.setText(strings[0]);
                btn1.setCompoundDrawables(null, setDraw(modeImg2[0]), null, null);break;
            case 2:
                btn0index = 2;
                btn0.setText(strings[2]);
                btn0.setCompoundDrawables(null, setDraw(modeImg2[2]), null, null);
                btn2.setText(strings[0]);
                btn2.setCompoundDrawables(null, setDraw(modeImg2[0]), null, null);break;
            case 3:
                btn0index = 3;
                btn0.setText(strings[3]);
                btn0.setCompoundDrawables(null, setDraw(modeImg2[3]), null, null);
                btn3.setText(strings[0]);
                btn3.setCompoundDrawables(null, setDraw(modeImg2[0]), null, null);break;
            case 4:
                btn0index = 4;
                btn0.setText(strings[4]);
                btn0.setCompoundDrawables(null, setDraw(modeImg2[4]), null, null);
                btn4.setText(strings[0]);
                btn4.setCompoundDrawables(null, setDraw(modeImg2[0]), null, null);break;
        }
    }

    @Override
    public void onSelect(String text) {
        LogTools.e("onSelecttext" + text);
        indexairOpenClose = 1;
        indeTemp = Integer.parseInt(text);
        sendRZI();
        setRes();
        if (areButtonsShowing1) {
            LogTools.e("info", "startAnimationsIn");
            MyAnimations.startAnimationsOut(composerButtonsWrapper1, 300);
            areButtonsShowing1 = !areButtonsShowing1;
        }
        btn0.setCompoundDrawables(null, setDraw(modeImg[btn0index]), null, null);
    }
    /**
     * Every tap path reaches here after changing one part of the state.
     */
    public void sendRZI(){
        LogTools.rzi("getOpenData"+getOpenData());
        // Refuses with a toast while the open flag is false. switch_open stores the flag before
        // calling here, so turning the unit on gets through.
        if(!getOpenData()){
            Toast.makeText(getActivity(), getResources().getString(R.string.setup_air), Toast.LENGTH_SHORT).show();
            return;
        }
        LogTools.e("info", "indexMode:" + indexMode + "indeTemp:" + indeTemp + "indexWindFlow" + indexWindFlow + "indexRate" + indexRate+
                "airOpenCloseSend:" + indexairOpenClose);
        // The indices become codes: for example, indexMode 1, indexWindFlow 3 and indexRate 2 pass
        // 0x01, 14 and 8, alongside indeTemp. A result of "-1" means the library has no code for
        // this state, and the user is offered learning instead of a send.
        String cmdjson = AirControlCmd.airControlCmd(lib, modeSend[indexMode], indeTemp, windWindSend[indexWindFlow], windRateSend[indexRate],
                airOpenCloseSend[indexairOpenClose]);
        LogTools.e("cmdjson" + cmdjson);
        if (cmdjson.equals("-1")){
            showAlertDialog(getResources().getString(R.string.diy_study_nokey));
            return;
        }
        // InfraProtocol wraps the code, which is sent to the device as {"cmd": ...} with command
        // type 3.
        String cmd = InfraProtocol.packInfraSendData(cmdjson);
        String obj = "{\"cmd\":\"" + cmd + "\"}";
        LogTools.e(obj);
        Native_CGI.executeRZICommand(did, pwd, 3, obj);

        // After the off state is sent, the open flag is cleared, so later sends are refused until
        // switch_open. When the library has no code, the early return above leaves the flag set.
        if(indexairOpenClose == 0){
            setOpenData(false);
        }
    }

    /**
     * Confirming starts learning in showStudy; cancelling only closes the prompt.
     */
    public void showAlertDialog(String str) {
        new AlertDialog.Builder(getActivity()).setMessage(str).setPositiveButton(getResources().getString(com.pay.library.R.string.str_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showStudy();
            }
        }).setNegativeButton(getResources().getString(com.pay.library.R.string.str_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
    /**
     * dialog is the learning dialog; StudyCallback closes it only if it is still showing.
     */
    AlertDialog.Builder builder;
    AlertDialog dialog;
    /**
     * Puts the device into learning mode and shows the tip dialog. The study interface is
     * registered again so the result reaches this page. The content view is set after show()
     * because AlertDialog builds its window content during show.
     */
    private void showStudy() {
        View view = LayoutInflater.from(getActivity()).inflate(vstc.CSAIR.client.R.layout.activity_rzi_i_study_tip, null);
        view.findFocus();
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        BridgeService.setStudyInterface(this);
        Native_CGI.studyCgi(did, pwd);
        ((ImageView) view.findViewById(vstc.CSAIR.client.R.id.cencle_bind_bulb)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unregisters before leaving learning mode, so a late result is not applied.
                BridgeService.setStudyInterface(null);
                Native_CGI.outStudyCgi(did, pwd);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void StudyCallback(String rziname, String callid, String opflag, String result, String strData) {
        LogTools.e("aircondition control uid"+rziname);
        JSONObject json = null;
        if (did.equals(rziname)) {
            try {
                json = new JSONObject(strData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(json != null){
                String cmd = json.optString("cmd");
                LogTools.e("before air lib"+lib);
                lib = AirControlCmd.updateLib(lib,modeSend[indexMode], indeTemp, windWindSend[indexWindFlow], windRateSend[indexRate],
                        airOpenCloseSend[indexairOpenClose], InfraProtocol.unpackInfraStudyData(cmd));
                LogTools.e("afer air lib"+lib);
                // lib is updated even if the dialog was already closed; only an open dialog leads
                // to the unregister and the done toast.
                if ( (dialog != null) && dialog.isShowing()) {
                    BridgeService.setStudyInterface(null);
                    dialog.dismiss();
                    // The toast goes through mHandler, which runs on the looper of the thread that
                    // built this fragment.
                    mHandler.sendEmptyMessage(1);
                }
            }

        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogTools.e("air isVisibleToUser"+isVisibleToUser);
        if (isVisibleToUser){
            BridgeService.setStudyInterface(this);
            DeviceControlDetailsActivity.setCloseCallback(this);
        }else{
            BridgeService.setStudyInterface(null);
            DeviceControlDetailsActivity.setCloseCallback(null);
            mHandler.sendEmptyMessage(0);
        }
    }



    @Override
    public void actionClick() {
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Message 0 encrypts the library with the same key used to load it and writes it to the file;
     * message 1 shows the learning-finished toast. Encryption or write failures are only printed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LogTools.e("air name"+name);
                    LogTools.e("air content"+lib);
                    try {
                        Fileservice.saveContentTosdCard(name,
                                KeysUtil.desEncrypt(lib,did + "::" + pwd));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    Toast.makeText(getActivity(), getResources().getString(R.string.diy_study_end), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    @Override
    public void initEvent() {

    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.btn_mode:
                indexairOpenClose = 1;
                // Each cycle wraps to 0 past the last entry: with five codes in modeSend,
                // indexMode 4 goes back to 0.
                if (indexMode+1 >= modeSend.length) {
                    indexMode = 0;
                } else {
                    indexMode++;
                }
                break;
            case vstc.CSAIR.client.R.id.btn_updown:
                indexairOpenClose = 1;
                if (indexWindFlow+1 >= windWindSend.length) {
                    indexWindFlow = 0;
                } else {
                    indexWindFlow++;
                }
                break;
            case vstc.CSAIR.client.R.id.btn_wind:
                indexairOpenClose = 1;
                if (indexRate+1 >= windRateSend.length) {
                    indexRate = 0;
                } else {
                    indexRate++;
                }
                break;
            case vstc.CSAIR.client.R.id.btn_switch:
                // Only 1 goes to 0; the switch never sets it back, but the other controls do.
                if (indexairOpenClose == 1) {
                    indexairOpenClose = 0;
                }
                break;
            case vstc.CSAIR.client.R.id.mode0:
                indexairOpenClose = 1;
                if (composerButtonsWrapper1.getVisibility() == View.GONE) {
                    composerButtonsWrapper1.setVisibility(View.VISIBLE);
                    btn0Bg.setVisibility(View.VISIBLE);
                } else {
                    btn0Bg.setVisibility(View.GONE);
                }
                if (!areButtonsShowing1) {
                    LogTools.e("info", "startAnimationsIn");
                    MyAnimations.startAnimationsIn(composerButtonsWrapper1, 300);
                    areButtonsShowing1 = !areButtonsShowing1;
                } else {
                    btn0.setCompoundDrawables(null, setDraw(modeImg[btn0index]), null, null);
                    LogTools.e("info", "startAnimationsOut");
                    MyAnimations.startAnimationsOut(composerButtonsWrapper1, 300);
                    areButtonsShowing1 = !areButtonsShowing1;
                }
                break;
            default:
        }
        // Prompts learning for the state just set, then does the same refresh and collapse as
        // after a tap.
        showAlertDialog(getResources().getString(R.string.diy_study_keyoneagain));
        setRes();
        if (areButtonsShowing1) {
            LogTools.e("info", "startAnimationsIn");
            MyAnimations.startAnimationsOut(composerButtonsWrapper1, 300);
            areButtonsShowing1 = !areButtonsShowing1;
        }
        btn0.setCompoundDrawables(null, setDraw(modeImg[btn0index]), null, null);
        return true;
    }
    @Override
    public void onLongSelect() {
        showAlertDialog(getResources().getString(R.string.diy_study_keyoneagain));
    }
    /**
     * Shared tap handler for the controls: it changes one part of the state, sends it with
     * sendRZI, then redraws and collapses the menu.
     */
    class onClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case vstc.CSAIR.client.R.id.btn_mode:
                    indexairOpenClose = 1;
                    if (indexMode+1 >= modeSend.length) {
                        indexMode = 0;
                    } else {
                        indexMode++;
                    }
                    break;
                case vstc.CSAIR.client.R.id.btn_updown:
                    indexairOpenClose = 1;
                    if (indexWindFlow+1 >= windWindSend.length) {
                        indexWindFlow = 0;
                    } else {
                        indexWindFlow++;
                    }
                    break;
                case vstc.CSAIR.client.R.id.btn_wind:
                    indexairOpenClose = 1;
                    if (indexRate+1 >= windRateSend.length) {
                        indexRate = 0;
                    } else {
                        indexRate++;
                    }
                    break;
                case vstc.CSAIR.client.R.id.btn_switch:
                    if (indexairOpenClose == 1) {
                        indexairOpenClose = 0;
                    }
                    // The overlay is shown before the off command is sent; sendRZI then clears the
                    // open flag.
                    open_llt.setVisibility(View.VISIBLE);
                    mTemperaturePick.setVisibility(View.GONE);
                    break;
                // Opening or closing the mode menu returns early and sends nothing; a mode is sent
                // only when a menu child is tapped.
                case vstc.CSAIR.client.R.id.mode0:
                    indexairOpenClose = 1;
                    if (composerButtonsWrapper1.getVisibility() == View.GONE) {
                        composerButtonsWrapper1.setVisibility(View.VISIBLE);
                        btn0Bg.setVisibility(View.VISIBLE);
                    } else {
                        btn0Bg.setVisibility(View.GONE);
                    }
                    if (!areButtonsShowing1) {
                        LogTools.e("info", "startAnimationsIn");
                        MyAnimations.startAnimationsIn(composerButtonsWrapper1, 300);
                    } else {
                        btn0.setCompoundDrawables(null, setDraw(modeImg[btn0index]), null, null);
                        LogTools.e("info", "startAnimationsOut");
                        MyAnimations.startAnimationsOut(composerButtonsWrapper1, 300);
                    }
                    areButtonsShowing1 = !areButtonsShowing1;
                    return;
                case vstc.CSAIR.client.R.id.switch_open:
                    indexairOpenClose = 1;
                    // The open flag is stored before sendRZI runs, which is why this tap passes
                    // its check.
                    setOpenData(true);
                    open_llt.setVisibility(View.GONE);
                    mTemperaturePick.setVisibility(View.VISIBLE);
                    break;
            }
            sendRZI();
            setRes();
            // Collapses the menu if a tap arrived while it was open.
            if (areButtonsShowing1) {
                LogTools.e("info", "startAnimationsIn");
                MyAnimations.startAnimationsOut(composerButtonsWrapper1, 300);
                areButtonsShowing1 = !areButtonsShowing1;
            }

            btn0.setCompoundDrawables(null, setDraw(modeImg[btn0index]), null, null);
        }

    }
}

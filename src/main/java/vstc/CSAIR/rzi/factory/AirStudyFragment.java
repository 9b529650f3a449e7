/*
 * Teaches an infrared air-conditioner remote one state at a time and keeps the learned codes. The
 * fragment decrypts a code table (lib) from a file named after the remote and shows a temperature
 * picker plus mode, wind-speed, wind-direction and switch buttons, whose indices make up the
 * current state. A temperature pick, or a tap on the wind, direction, mode or switch button, opens
 * a study dialog that asks the device to capture a code. When BridgeService reports the captured
 * code for this device, the code is written into the table at the slot for the current state. On
 * the close callback the table is re-encrypted and saved, and on destroy the four indices go to
 * shared preferences for the next visit.
 */
package vstc.CSAIR.rzi.factory;

import android.app.AlertDialog;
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

import vstc.CSAIR.rzi.DiyStudyActivity;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.widgets.MyAnimations;

import vstc2.nativecaller.Native_CGI;

/**
 * Acts as the picker's select listener, the bridge's study receiver and the study activity's close
 * callback, and all three feed the same index fields and the lib table.
 */
public class AirStudyFragment extends DeviceDetailsBaseFragment implements InfraAirPickerView.onSelectListener, BridgeService.StudyInterface, DiyStudyActivity.CloseClickCallback {

    private Button btn0, btn1, btn2, btn3, btn4, btnSwitch, btnMode, btnWind, btnUp;
    private ImageView iv_switch_image;
    private LinearLayout ll_switch;
    private RelativeLayout composerButtonsWrapper1, composerButtonsWrapper2;
    /**
     * Whether the mode popup counts as open; it starts true, getRootView flips it to false once,
     * and each open or close animation toggles it again.
     */
    private boolean areButtonsShowing1 = true;
    private InfraAirPickerView mTemperaturePick;
    private String name;
    private String did;
    private String pwd;
    View popLeft;
    View popRight;
    List<String> temperature = new ArrayList<>();
    private int[] tempSend = {18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30};
    /**
     * Mode codes passed to AirControlCmd, indexed by indexMode in the same order as strings,
     * modeImg and modeImg2.
     */
    private int[] modeSend = {0x01a1, 0x0001, 0x00D1, 0x0281, 0x0271};
    /**
     * Wind-speed codes indexed by indexRate, aligned with rateImg and rateString; windWindSend
     * does the same for indexWindFlow with flowImg and flowString.
     */
    private int[] windRateSend = {7, 9, 8, 10};
    private int[] windWindSend = {13, 12, 11, 14};
    /**
     * Indexed by indexairOpenClose, so the usual value 1 selects the second code and the switch
     * button's 0 selects the first.
     */
    private int[] airOpenCloseSend = {15, 16};
    /**
     * Holds the temperature itself (18 to 30) taken from the picker, not an index; 0 means none
     * chosen or restored yet.
     */
    private int indeTemp = 0;
    private int indexMode = 0;
    private int indexRate = 0;//风速
    private int indexWindFlow = 0;//风向
    private int indexairOpenClose = 1;
    private int[] strings = {R.string.mode_auto, R.string.mode_cold, R.string.mode_hot, R.string.sleep, R.string.mode_dry};
    private int[] modeImg2 = {vstc.CSAIR.client.R.drawable.rzi_auto_air, vstc.CSAIR.client.R.drawable.rzi_cold_air, vstc.CSAIR.client.R.drawable.rzi_hot_air, vstc.CSAIR.client.R.drawable.rzi_sleep_air, vstc.CSAIR.client.R.drawable.rzi_deh_air};

    private int[] modeImg = {vstc.CSAIR.client.R.drawable.infra_air_mini_auto, vstc.CSAIR.client.R.drawable.infra_air_mini_cold, vstc.CSAIR.client.R.drawable.infra_air_mini_hot, vstc.CSAIR.client.R.drawable.infra_air_mini_hiht2, vstc.CSAIR.client.R.drawable.infra_air_mini_dry};
    private int[] rateImg = {vstc.CSAIR.client.R.drawable.infra_air_mini_hiht, vstc.CSAIR.client.R.drawable.infra_air_mini_mid, vstc.CSAIR.client.R.drawable.infra_air_mini_low, vstc.CSAIR.client.R.drawable.infra_air_mini_auto};
    private int[] rateString = {R.string.wind_high, R.string.wind_in_the, R.string.wind_low, R.string.mode_auto};

    private int[] flowImg = {vstc.CSAIR.client.R.drawable.upanddown, vstc.CSAIR.client.R.drawable.upanddown, vstc.CSAIR.client.R.drawable.upanddown, vstc.CSAIR.client.R.drawable.infra_air_mini_auto};
    private int[] flowString = {R.string.upanddown0_wind_direction, R.string.upanddown45_wind_direction, R.string.upanddown90_wind_direction, R.string.automatic_wind_direction};
    private int[] SwitchString = {R.string.smart_off, R.string.smart_off};
    /**
     * Code table for this remote as a semicolon-separated string; each learned code is merged into
     * it, and it is what gets encrypted to file.
     */
    private String lib;
    String remoteType;
    DatabaseUtil util;
    /**
     * Which mode currently sits in the btn0 slot; setRes sets it to indexMode, and it picks btn0's
     * small icon from modeImg.
     */
    private int btn0index;

    public AirStudyFragment() {
    }

    /**
     * Keeps the remote identity in fields and in the arguments, and registers this instance with
     * BridgeService and DiyStudyActivity so study results and the close event reach it.
     */
    public AirStudyFragment(String name, String did, String pwd, String remoteType) {
        this.name = name;
        this.did = did;
        this.pwd = pwd;
        this.remoteType = remoteType;
        setArguments(remoteArgs(name, did, pwd));
        BridgeService.setStudyInterface(this);
        util = new DatabaseUtil(getActivity());
        DiyStudyActivity.setCloseCallback(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page that the system rebuilds (rotation, process restore) gets its remote back
        // from its arguments, and saves its keys on close.
        name = getArguments().getString("name");
        did = getArguments().getString("did");
        pwd = getArguments().getString("pwd");
        DiyStudyActivity.setCloseCallback(this);
    }

    @Override
    public View getRootView(LayoutInflater inflater) {
        View rootView = inflater.inflate(vstc.CSAIR.client.R.layout.fragment_aircond_control_details, null);
        // Restores the state saved by setXMLData as "temp:mode:rate:flow", for example "25:2:1:3";
        // any other number of parts leaves the defaults.
        String aa = getXMLData();
        if (!aa.equals("")) {
            String[] bb = aa.split(":");
            if (bb.length == 4) {
                indeTemp = Integer.parseInt(bb[0]);
                indexMode = Integer.parseInt(bb[1]);
                indexRate = Integer.parseInt(bb[2]);
                indexWindFlow = Integer.parseInt(bb[3]);
                LogTools.e("info", "index" + indeTemp + indexMode + indexRate + indexWindFlow);
            }
        }

        RelativeLayout layout = (RelativeLayout) rootView.findViewById(vstc.CSAIR.client.R.id.layout);
        btnUp = rootView.findViewById(vstc.CSAIR.client.R.id.btn_updown);
        btnWind = rootView.findViewById(vstc.CSAIR.client.R.id.btn_wind);
        btnSwitch = rootView.findViewById(vstc.CSAIR.client.R.id.btn_switch);
        btnMode = rootView.findViewById(vstc.CSAIR.client.R.id.btn_mode);
        btn0 = rootView.findViewById(vstc.CSAIR.client.R.id.mode0);
        btn1 = rootView.findViewById(vstc.CSAIR.client.R.id.mode1);
        btn2 = rootView.findViewById(vstc.CSAIR.client.R.id.mode2);
        btn3 = rootView.findViewById(vstc.CSAIR.client.R.id.mode3);
        btn4 = rootView.findViewById(vstc.CSAIR.client.R.id.mode4);
        btn0Bg = rootView.findViewById(vstc.CSAIR.client.R.id.img_btn0_bg);
        layout.setOnClickListener(new onClick());
        btnUp.setOnClickListener(new onClick());
        btnWind.setOnClickListener(new onClick());
        btnSwitch.setOnClickListener(new onClick());
        btnMode.setOnClickListener(new onClick());
        btn0.setOnClickListener(new onClick());

        try {
            // The stored table is decrypted with the key did::pwd, the same key the save path
            // uses; on any failure lib stays null.
            this.lib = KeysUtil.desDecrypt(Fileservice.getInputstream(name), did + "::" + pwd);
            LogTools.e("lib" + lib);
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no readable file, start from an empty table: the loop runs from i = 1 to 657,
        // giving 657 "-1;" entries that updateLib can fill in.
        if (lib == null) {
            StringBuffer buffer = new StringBuffer(658);
            for (int i = 1; i < 658; i++) {
                buffer.append("-1;");
            }
            lib = buffer.toString();
        }
        LogTools.e("lib" + lib);
        // Flipping here leaves areButtonsShowing1 false, so the first btn0 tap runs the open
        // animation.
        areButtonsShowing1 = !areButtonsShowing1;
        popRight = rootView.findViewById(vstc.CSAIR.client.R.id.pop_right);
        MyAnimations.initOffset(getActivity());
        composerButtonsWrapper1 = (RelativeLayout) popRight.findViewById(vstc.CSAIR.client.R.id.composer_buttons_wrapper1);

        mTemperaturePick = new InfraAirPickerView(getActivity(), 200, 40, 0xFFFFFF);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(300, 450);
        params.topMargin = 20;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(mTemperaturePick, params);
        // Picker values are the degrees 18 to 30, which makes 13 entries; onSelect parses the
        // chosen string straight into indeTemp.
        for (int i = 18; i <= 30; i++) {
            temperature.add(i + "");
        }
        mTemperaturePick.setData(temperature);
        mTemperaturePick.setOnSelectListener(this);
        // Reselects by the saved degree's text, since the picker is keyed by string.
        if (indeTemp != 0) {
            mTemperaturePick.setSelected(indeTemp + "");
        }
        // Labels and icons are only refreshed up front when some saved index is non-zero; with all
        // zeros the layout keeps its own look.
        if (indexMode != 0 || indexRate != 0 || indexWindFlow != 0) {
            setRes();
            btn0.setCompoundDrawables(null, setDraw(modeImg[btn0index]), null, null);
        }
        // mode0 is the same view as btn0, so this replaces the listener set above with an equal
        // one and spins the button once.
        View but0 = rootView.findViewById(vstc.CSAIR.client.R.id.mode0);
        but0.setOnClickListener(new onClick());
        but0.startAnimation(MyAnimations.getRotateAnimation(0, 360, 200));
        //动画Button
        for (int i = 0; i < composerButtonsWrapper1.getChildCount(); i++) {
            // Each popup entry closes the popup and finds its mode by matching its label text
            // against strings; a label that matches none leaves indexMode as it was. Unlike the
            // main buttons, this does not open a study dialog.
            composerButtonsWrapper1.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyAnimations.startAnimationsOut(composerButtonsWrapper1, 300);
                    areButtonsShowing1 = !areButtonsShowing1;
                    String aa = ((Button) v).getText().toString();
                    LogTools.e("info", "text" + aa);
                    for (int j = 0; j < strings.length; j++) {
                        if (aa.equals(getResources().getString(strings[j]))) {
                            indexMode = j;
                        }
                    }
                    setRes();
                    btn0.setCompoundDrawables(null, setDraw(modeImg[btn0index]), null, null);

                }
            });
        }
        return rootView;
    }

    /**
     * Returns the saved index string for this remote, or an empty string when nothing was stored.
     */
    public String getXMLData() {
        String index = MySharedPreferenceUtil.getString(getActivity(), name + "value", "");
        LogTools.e("index" + index);
        return index;
    }

    public void setXMLData() {
        // The key is the remote name plus "value"; the switch index is not stored and starts at 1
        // each time.
        String s = indeTemp + ":" + indexMode + ":" + indexRate + ":" + indexWindFlow;
        MySharedPreferenceUtil.putString(getActivity(), name + "value", s);
    }

    @Override
    public void onDestroy() {
        setXMLData();
        super.onDestroy();
    }

    /**
     * Bounds are set from the drawable's own size because setCompoundDrawables draws with whatever
     * bounds the drawable has.
     */
    public Drawable setDraw(int res) {
        Drawable draw = getActivity().getResources().getDrawable(res);
        draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
        return draw;
    }

    View btn0Bg;

    /**
     * Redraws the wind, switch and direction buttons from their indices, then resets the five
     * popup buttons to their default order and swaps the chosen mode into btn0. For example,
     * indexMode 2 puts hot on btn0 and auto on btn2, and btn0index becomes 2. Callers then
     * override btn0's icon with the small one from modeImg.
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
                btn0index = 0;
                break;
            case 1:
                btn0index = 1;
                btn0.setText(strings[1]);
                btn0.setCompoundDrawables(null, setDraw(modeImg2[1]), null, null);
                btn1.setText(strings[0]);
                btn1.setCompoundDrawables(null, setDraw(modeImg2[0]), null, null);
                break;
            case 2:
                btn0index = 2;
                btn0.setText(strings[2]);
                btn0.setCompoundDrawables(null, setDraw(modeImg2[2]), null, null);
                btn2.setText(strings[0]);
                btn2.setCompoundDrawables(null, setDraw(modeImg2[0]), null, null);
                break;
            case 3:
                btn0index = 3;
                btn0.setText(strings[3]);
                btn0.setCompoundDrawables(null, setDraw(modeImg2[3]), null, null);
                btn3.setText(strings[0]);
                btn3.setCompoundDrawables(null, setDraw(modeImg2[0]), null, null);
                break;
            case 4:
                btn0index = 4;
                btn0.setText(strings[4]);
                btn0.setCompoundDrawables(null, setDraw(modeImg2[4]), null, null);
                btn4.setText(strings[0]);
                btn4.setCompoundDrawables(null, setDraw(modeImg2[0]), null, null);
                break;
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onSelect(String name) {
        indexairOpenClose = 1;
        indeTemp = Integer.parseInt(name);
        LogTools.e("vst", "indeTemp" + indeTemp);
        setRes();
        if (areButtonsShowing1) {
            LogTools.e("info", "startAnimationsIn");
            MyAnimations.startAnimationsOut(composerButtonsWrapper1, 300);
            areButtonsShowing1 = !areButtonsShowing1;
        }
        btn0.setCompoundDrawables(null, setDraw(modeImg[btn0index]), null, null);
        showStudy();
    }

    AlertDialog dialog;

    /**
     * Shows the learning tip dialog and asks the device to enter study mode; the close icon takes
     * the device out of study and dismisses the dialog. Each call builds a new dialog and replaces
     * the dialog field that StudyCallback checks.
     */
    private void showStudy() {
        View web_layout = LayoutInflater.from(getActivity()).inflate(vstc.CSAIR.client.R.layout.activity_rzi_i_study_tip, null);
        web_layout.findFocus();
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.getWindow().setContentView(web_layout);
        // Registers again in case the close handler cleared the interface after an earlier save.
        BridgeService.setStudyInterface(AirStudyFragment.this);
        Native_CGI.studyCgi(did, pwd);
        ImageView back = (ImageView) web_layout.findViewById(vstc.CSAIR.client.R.id.cencle_bind_bulb);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Native_CGI.outStudyCgi(did, pwd);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    class onClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each case moves one index. The mode0 case only opens or closes the popup and
            // returns, while the others, and the background layout through default, fall through
            // to a study round.
            switch (v.getId()) {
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
                case vstc.CSAIR.client.R.id.btn_updown:
                    indexairOpenClose = 1;
                    // Direction cycles through the four entries: from 3, 3 + 1 >= 4 wraps to 0.
                    if (indexWindFlow + 1 >= windWindSend.length) {
                        indexWindFlow = 0;
                    } else {
                        indexWindFlow++;
                    }
                    break;
                case vstc.CSAIR.client.R.id.btn_switch:
                    // Switch sets the state to 0; the other main buttons and the picker reset it
                    // to 1, so a later switch tap selects 0 again.
                    if (indexairOpenClose == 1) {
                        indexairOpenClose = 0;
                    }
                    break;
                case vstc.CSAIR.client.R.id.btn_wind:
                    indexairOpenClose = 1;
                    if (indexRate + 1 >= windRateSend.length) {
                        indexRate = 0;
                    } else {
                        indexRate++;
                    }
                    break;
                case vstc.CSAIR.client.R.id.btn_mode:
                    indexairOpenClose = 1;
                    // Mode cycles through the five entries, wrapping from index 4 back to 0.
                    if (indexMode + 1 >= modeSend.length) {
                        indexMode = 0;
                    } else {
                        indexMode++;
                    }
                    break;
                default:
                    break;
            }
            // Study opens right after the index changes, so the captured code is stored against
            // the state just set.
            showStudy();
            setRes();
            if (areButtonsShowing1) {
                LogTools.e("info", "startAnimationsIn");
                MyAnimations.startAnimationsOut(composerButtonsWrapper1, 300);
                areButtonsShowing1 = !areButtonsShowing1;
            }
            btn0.setCompoundDrawables(null, setDraw(modeImg[btn0index]), null, null);
        }
    }

    /**
     * Builds the code for the current state from lib through AirControlCmd, wraps it as a JSON cmd
     * field and sends it to the device with the RZI command call.
     */
    public void sendRZI() {
        LogTools.e("info", "indexMode:" + indexMode + "indeTemp:" + indeTemp + "indexWindFlow" + indexWindFlow + "indexRate" + indexRate + "airOpenCloseSend:" + indexairOpenClose);
        String con = InfraProtocol.packInfraSendData(AirControlCmd.airControlCmd(this.lib, modeSend[indexMode], indeTemp, windWindSend[indexWindFlow], windRateSend[indexRate], airOpenCloseSend[indexairOpenClose]));
        String cmd = "{\"cmd\":\"" + con + "\"}";
        Native_CGI.executeRZICommand(did, pwd, 3, cmd);
    }

    @Override
    public void StudyCallback(String did, String type, String relatedId, String date, String json) {
        LogTools.e("ari json" + json);
        LogTools.e("ari uid" + did);
        LogTools.e("ari did" + this.did);

        if (this.did.equals(did)) {

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                // The learned code comes from the cmd field; optString gives an empty string when
                // it is absent.
                String studyData = jsonObject.optString("cmd");
                LogTools.e("before " + " lib" + this.lib);
                // Stores the code in lib at the slot for the current mode, degree, direction,
                // speed and switch, so the indices must not change between showStudy and this
                // callback.
                lib = AirControlCmd.updateLib(this.lib, modeSend[indexMode], indeTemp, windWindSend[indexWindFlow], windRateSend[indexRate], airOpenCloseSend[indexairOpenClose], InfraProtocol.unpackInfraStudyData(studyData));
                LogTools.e("afer " + " lib" + this.lib);
                // Only a dialog that is still open counts as a finished round; the toast goes
                // through mHandler so it runs on the handler's thread.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    mHandler.sendEmptyMessage(1);
                }
            }
        }
    }
    @Override
    public void actionClick() {
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Created during construction with the no-argument Handler constructor, so it runs messages on
     * the looper of the constructing thread. Message 0 saves and unregisters, and message 1 shows
     * the end toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LogTools.e("name" + name + "content" + lib);
                    try {
                        // Encrypts with did::pwd so getRootView can decrypt the same file next
                        // time.
                        Fileservice.saveContentTosdCard(name, KeysUtil.desEncrypt(lib, did + "::" + pwd));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Stops further study callbacks from reaching this fragment after the save;
                    // showStudy registers it again.
                    BridgeService.setStudyInterface(null);
                    break;
                case 1:
                    Toast.makeText(getActivity(), getResources().getString(R.string.diy_study_end), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

}

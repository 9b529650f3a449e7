/*
 * Lets the user teach a learning IR device the keys of a set-top box remote, one key at a time,
 * and keeps the learned codes in a semicolon-separated library string, lib. The library is read
 * from a file named after the remote and decrypted with did::pwd, or replaced by a row of -1
 * entries. A key press stores its slot number in currentMode and opens a dialog that starts native
 * study, and the BridgeService callback then writes the learned code into that slot. When the
 * activity closes, actionClick encrypts lib back to the file and clears the study listener.
 */
package vstc.CSAIR.rzi.factory;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;
import com.example.syretro.util.Fileservice;
import com.mirobex.infrasevercheck.AirControlCmd;
import com.mirobex.infrasevercheck.InfraProtocol;
import com.mirobex.infrasevercheck.KeysUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.rzi.DiyStudyActivity;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.MyStringUtils;

import vstc2.nativecaller.Native_CGI;

/**
 * 机顶盒学习
 */
public class StbStudyFragment extends DeviceDetailsBaseFragment implements View.OnClickListener, BridgeService.StudyInterface, DiyStudyActivity.CloseClickCallback, DiyStudyActivity.OnItemDeleteClickCallback {
    private View view;
    private View viewNumber;
    private RelativeLayout layoutTv;
    private RelativeLayout layoutNumber;
    private RelativeLayout layoutView;

    /**
     * Slot of the key being learned: set by onClick before the dialog opens and read later by
     * StudyCallback, which writes the learned code at this slot.
     */
    private int currentMode = 0;
    /**
     * Study dialog of the latest showStudy call; StudyCallback dismisses it only while it is still
     * showing.
     */
    AlertDialog dialog;
    /**
     * Learned-key library, held decrypted in memory and encrypted only when saveHandler writes it
     * back.
     */
    private String lib;
    /**
     * Host screen; gives the context for the key-name lookup and receives this page as its
     * item-click callback.
     */
    private DiyStudyActivity acitivty;
    /**
     * did and pwd address the native study calls and, joined as did::pwd, form the key that
     * decrypts and encrypts the library file.
     */
    private String did;
    private String pwd;
    /**
     * File name under which the library is loaded and saved.
     */
    private String name;
    private Button btn0;
    private Button btn1;
    private Button btn2;
    private Button btn3;
    private Button btn4;
    private Button btn5;
    private Button btn6;
    private Button btn7;
    private Button btn8;
    private Button btn9;
    private Button btnOk;
    private Button btn_;
    private ImageButton stb_up;
    private ImageButton stb_left;
    private ImageButton stb_down;
    private ImageButton stb_right;
    private ImageButton stb_isok;

    private ImageButton vol_addd;
    private ImageButton vol_minuss;
    private ImageButton ch_addd;
    private ImageButton ch_minuss;

    private Button btn_powerr;
    private Button btn_mutee;
    private Button btn1233;
    private Button btn_backk;
    private Button btn_actvv;
    private Button btn_menuu;


    public StbStudyFragment() {
    }

    /**
     * Besides keeping the values in fields, it stores them as arguments so onCreate can read them
     * back, and registers at once for study results and the close callback.
     */
    public StbStudyFragment(String name, String did, String pwd, DiyStudyActivity activity) {
        this.name = name;
        this.did = did;
        this.pwd = pwd;
        this.acitivty = activity;
        setArguments(remoteArgs(name, did, pwd));
        BridgeService.setStudyInterface(this);
        DiyStudyActivity.setCloseCallback(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page that the system rebuilds (rotation, process restore) gets its remote back
        // from its arguments and its screen from the activity, and saves its keys on close.
        name = getArguments().getString("name");
        did = getArguments().getString("did");
        pwd = getArguments().getString("pwd");
        acitivty = (DiyStudyActivity) getActivity();
        DiyStudyActivity.setCloseCallback(this);
    }

    @Override
    public View getRootView(LayoutInflater inflater) {
        // The main remote and the number pad are inflated separately; onClick swaps them inside
        // layoutView, and init needs both in place before it looks up their buttons.
        view = inflater.inflate(vstc.CSAIR.client.R.layout.fragment_stb_control_details, null);
        viewNumber = inflater.inflate(vstc.CSAIR.client.R.layout.fragment_num_control_details, null);

        layoutView = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.layout_view_stb);
        layoutTv = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.layout_stb);
        layoutNumber = (RelativeLayout) viewNumber.findViewById(vstc.CSAIR.client.R.id.layout_number);
        init();
        // A missing, unreadable or undecryptable file leaves lib null, since both catches only
        // print the trace; the null case is filled in below.
        String model = Fileservice.getInputstream(name);
        try {
            lib = KeysUtil.desDecrypt(model, did + "::" + pwd);
            LogTools.e("lib" + lib);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (lib == null) {
            // The loop runs for i = 1 to 99, giving 99 entries "-1;" or 297 characters; 658 is
            // only the buffer's starting size.
            StringBuffer stringBuffer = new StringBuffer(658);
            for (int i = 1; i < 100; i++) {
                stringBuffer.append("-1;");
            }
            lib = stringBuffer.toString();
        }
        LogTools.e("Fanlib" + lib);
        // Lets the activity ask this page, through OnItemClick, to leave the number pad.
        acitivty.setOnItemClickCallback(this);
        return view;
    }

    /**
     * Finds the number-pad buttons in viewNumber and the rest in view, and routes all their clicks
     * to onClick; it runs from getRootView once both views are inflated.
     */
    public void init() {
        btn0 = (Button) viewNumber.findViewById(vstc.CSAIR.client.R.id.btn0);
        btn1 = (Button) viewNumber.findViewById(vstc.CSAIR.client.R.id.btn1);
        btn2 = (Button) viewNumber.findViewById(vstc.CSAIR.client.R.id.btn2);
        btn3 = (Button) viewNumber.findViewById(vstc.CSAIR.client.R.id.btn3);
        btn4 = (Button) viewNumber.findViewById(vstc.CSAIR.client.R.id.btn4);
        btn5 = (Button) viewNumber.findViewById(vstc.CSAIR.client.R.id.btn5);
        btn6 = (Button) viewNumber.findViewById(vstc.CSAIR.client.R.id.btn6);
        btn7 = (Button) viewNumber.findViewById(vstc.CSAIR.client.R.id.btn7);
        btn8 = (Button) viewNumber.findViewById(vstc.CSAIR.client.R.id.btn8);
        btn9 = (Button) viewNumber.findViewById(vstc.CSAIR.client.R.id.btn9);
        btnOk = (Button) viewNumber.findViewById(vstc.CSAIR.client.R.id.btnok);
        btn_ = (Button) viewNumber.findViewById(vstc.CSAIR.client.R.id.btn_);
        stb_up = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.stb_up);
        stb_left = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.stb_left);
        stb_down = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.stb_down);
        stb_right = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.stb_right);
        stb_isok = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.stb_isok);
        vol_addd = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.vol_addd);
        vol_minuss = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.vol_minuss);
        ch_addd = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.ch_addd);
        ch_minuss = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.ch_minuss);

        btn_powerr = (Button) view.findViewById(vstc.CSAIR.client.R.id.btn_powerr);
        btn_mutee = (Button) view.findViewById(vstc.CSAIR.client.R.id.btn_mutee);
        btn1233 = (Button) view.findViewById(vstc.CSAIR.client.R.id.btn1233);
        btn_backk = (Button) view.findViewById(vstc.CSAIR.client.R.id.btn_backk);
        btn_actvv = (Button) view.findViewById(vstc.CSAIR.client.R.id.btn_actvv);
        btn_menuu = (Button) view.findViewById(vstc.CSAIR.client.R.id.btn_menuu);

        btn0.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btn_.setOnClickListener(this);
        stb_up.setOnClickListener(this);
        stb_left.setOnClickListener(this);
        stb_down.setOnClickListener(this);
        stb_right.setOnClickListener(this);
        stb_isok.setOnClickListener(this);
        vol_addd.setOnClickListener(this);
        vol_minuss.setOnClickListener(this);
        ch_addd.setOnClickListener(this);
        ch_minuss.setOnClickListener(this);

        btn_powerr.setOnClickListener(this);
        btn_mutee.setOnClickListener(this);
        btn1233.setOnClickListener(this);
        btn_backk.setOnClickListener(this);
        btn_actvv.setOnClickListener(this);
        btn_menuu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        boolean skipStudy = false;
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.btn_powerr:
                currentMode = 0;
                break;
            case vstc.CSAIR.client.R.id.btn1:
                currentMode = 1;
                break;
            case vstc.CSAIR.client.R.id.btn2:
                currentMode = 2;
                break;
            case vstc.CSAIR.client.R.id.btn3:
                currentMode = 3;
                break;

            case vstc.CSAIR.client.R.id.btn4:
                currentMode = 4;
                break;
            case vstc.CSAIR.client.R.id.btn5:
                currentMode = 5;
                break;
            case vstc.CSAIR.client.R.id.btn6:
                currentMode = 6;
                break;
            case vstc.CSAIR.client.R.id.btn7:
                currentMode = 7;
                break;
            case vstc.CSAIR.client.R.id.btn8:
                currentMode = 8;
                break;
            case vstc.CSAIR.client.R.id.btn9:
                currentMode = 9;
                break;
            case vstc.CSAIR.client.R.id.btn0:
                currentMode = 11;
                break;
            case vstc.CSAIR.client.R.id.btn_backk:
                currentMode = 12;
                break;
            case vstc.CSAIR.client.R.id.stb_up:
                currentMode = 13;
                break;
            case vstc.CSAIR.client.R.id.stb_left:
                currentMode = 14;
                break;
            case vstc.CSAIR.client.R.id.stb_isok:
                currentMode = 15;
                break;
            case vstc.CSAIR.client.R.id.stb_right:
                currentMode = 16;
                break;

            case vstc.CSAIR.client.R.id.stb_down:
                currentMode = 17;
                break;
            case vstc.CSAIR.client.R.id.vol_addd:
                currentMode = 18;
                break;
            case vstc.CSAIR.client.R.id.vol_minuss:
                currentMode = 19;
                break;
            case vstc.CSAIR.client.R.id.ch_addd:
                currentMode = 20;
                break;
            case vstc.CSAIR.client.R.id.ch_minuss:
                currentMode = 21;
                break;
            case vstc.CSAIR.client.R.id.btn_menuu:
                currentMode = 22;
                break;
            // mute and AV keys start no study
            case vstc.CSAIR.client.R.id.btn_mutee:
                skipStudy = true;
                break;
            case vstc.CSAIR.client.R.id.btn_actvv:
                skipStudy = true;
                break;
            case vstc.CSAIR.client.R.id.btn1233:
                skipStudy = true;
                // Records that the number pad is showing so OnItemClick can take the user back.
                isNumber = true;
                layoutView.removeAllViews();
                layoutView.addView(viewNumber);
                break;
            case vstc.CSAIR.client.R.id.btnok:
                skipStudy = true;
                isNumber = false;
                layoutView.removeAllViews();
                layoutView.addView(layoutTv);
                break;
        }

        if (!skipStudy) {
            // The key looked up is currentMode + 1, e.g. btn0 sets slot 11 and looks up "12"; the
            // result becomes the red key name in the dialog, or the generic tip when it is empty.
            String sendKey = MyStringUtils.stbNumchangeKey(acitivty.getBaseContext(), String.valueOf(currentMode + 1));
            showStudy(sendKey);
        }


    }

    /**
     * Static, so shared by every instance of this page: true while the number pad sits in
     * layoutView.
     */
    private static boolean isNumber;

    @Override
    public boolean OnItemClick() {
        LogTools.e("info", "OnItemClick" + isNumber);
        if (isNumber) {
            mHandler.sendEmptyMessage(1);
            isNumber = false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Puts the main remote back into layoutView on the looper of the thread that built the page,
     * for any message code.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            layoutView.removeAllViews();
            layoutView.addView(layoutTv);
        }
    };

    @Override
    public void actionClick() {
        saveHandler.sendEmptyMessage(0);
    }

    /**
     * Opens a modal tip dialog and starts learning on the device; the dialog ends either by the
     * cancel icon, which also stops the study, or by StudyCallback.
     */
    private void showStudy(String des) {
        View layout = LayoutInflater.from(getActivity()).inflate(vstc.CSAIR.client.R.layout.activity_rzi_i_study_tip, null);
        layout.findFocus();

        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        // Content is set after show, because an AlertDialog installs its own content when first
        // shown and would replace a layout set earlier.
        dialog.getWindow().setContentView(layout);
        // Registered again because a save in saveHandler clears the listener, and it must be in
        // place before the study starts.
        BridgeService.setStudyInterface(this);
        Native_CGI.studyCgi(did, pwd);

        ImageView icon = (ImageView) layout.findViewById(vstc.CSAIR.client.R.id.cencle_bind_bulb);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Native_CGI.outStudyCgi(did, pwd);
                  dialog.dismiss();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog,
                                 int keyCode, KeyEvent event) {
                // The back key is consumed, so the dialog closes only through the cancel icon,
                // which stops the study, or through a result.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;// 默认返回 false
            }
        });
        TextView content = (TextView) layout.findViewById(vstc.CSAIR.client.R.id.bulb_id);
        // An empty key name gets a plain tip; otherwise the tip is HTML with the key name in red
        // between a blue prompt and a blue hint.
        if (des.equals("")) {
            content.setText(getString(R.string.diy_study_todo));
        } else {
            String tip = "<font color='" + "#0099FF" + "'>" + getString(R.string.rzi_mutil_study_todo) + "</font>" + " ";
            des = "<font color='" + "red" + "'>" + des + "</font>";
            tip = tip + des + "<font color='" + "#0099FF" + "'>" + getString(R.string.rzi_mutil_avoidlight) + "</font>" + " ";

            content.setText(Html.fromHtml(tip));
        }

    }

    @Override
    public void StudyCallback(String did, String crc, String action, String index, String info) {
        LogTools.e("ari json" + info);
        if (!this.did.equals(did)) {
            return;
        }
        JSONObject object = null;

        try {
            object = new JSONObject(info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (object != null) {
            String inva = object.optString("cmd");
            LogTools.e("before tv lib" + lib);
            // The "cmd" field is unpacked into a code that tvUpdateLibCmd places at slot
            // currentMode, its result replacing lib; lib changes even after a cancel, but the
            // dismiss and the toast happen only while the dialog is still showing.
            String quadCode = InfraProtocol.unpackInfraStudyData(inva);
            lib = AirControlCmd.tvUpdateLibCmd(lib, currentMode, quadCode);
            LogTools.e("afer tv  lib" + lib);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                saveHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Code 0 saves the library, code 1 shows the end-of-study toast.
     */
    private Handler saveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {

                    LogTools.e("name" + name);
                    LogTools.e("content" + lib);
                    try {
                        // Encrypted with the same did::pwd key used for loading; the encryption
                        // runs before the save call, so if it throws, nothing is written and the
                        // trace is only printed.
                        Fileservice.saveContentTosdCard(name, KeysUtil.desEncrypt(lib, did + "::" + pwd));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // After saving, the study listener is cleared; the next showStudy registers
                    // this page again.
                    BridgeService.setStudyInterface(null);
                }
                break;
                case 1: {
                    // Falls through to default, which only breaks.
                    Toast.makeText(getActivity(), getResources().getString(R.string.diy_study_end), Toast.LENGTH_SHORT).show();

                }
                default:
                    break;
            }
        }
    };


}

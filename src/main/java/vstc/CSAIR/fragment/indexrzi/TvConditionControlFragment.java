/*
 * Drives an infrared TV remote screen for one device, identified by did and pwd, whose learned key
 * table is kept in a file named by name. getRootView inflates the TV and number-pad layouts, wires
 * every button to onClick and onLongClick, and decrypts the stored table into lib, or fills it
 * with placeholders. A click stores the button's key code in currentMode and sends the matching
 * entry from lib through Native_CGI; an empty entry, or a long press, offers study mode instead.
 * StudyCallback writes the learned code into lib at currentMode, and saveHandler encrypts lib back
 * to the file when the page is hidden or the activity reports a close.
 */
package vstc.CSAIR.fragment.indexrzi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.R;
import com.example.syretro.util.Fileservice;
import com.mirobex.infrasevercheck.AirControlCmd;
import com.mirobex.infrasevercheck.InfraProtocol;
import com.mirobex.infrasevercheck.KeysUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.rzi.DeviceControlDetailsActivity;
import vstc.CSAIR.rzi.factory.DeviceDetailsBaseFragment;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;

import vstc2.nativecaller.Native_CGI;

/**
 * Registers itself with BridgeService and DeviceControlDetailsActivity through static setters, so
 * only the fragment that registered last receives study results and close events.
 */
public class TvConditionControlFragment extends DeviceDetailsBaseFragment implements View.OnClickListener, DeviceControlDetailsActivity.OnItemDeleteClickCallback, BridgeService.StudyInterface, DeviceControlDetailsActivity.CloseClickCallback, View.OnLongClickListener {
    /**
     * Root of the TV button layout; its layout_view container shows either layoutTv or
     * layoutNumber.
     */
    private View view;
    private View viewNumber;
    private RelativeLayout layoutView;
    private RelativeLayout layoutTv;
    private RelativeLayout layoutNumber;//数字按钮布局
    private ImageButton btnOkTv;
    private Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btnOk, btn_;//数字按钮
    private Button btn123, btnMenu, btnAVTV, btnBack;// 菜单  AV  TV   返回按钮
    private Button btnPower, btnMute;//电源   静音
    private ImageButton volAdd, volMinus, chAdd, chMinus; // 音量增 ,减 频道+ ,-
    private ImageButton menuUp, menuDown, menuLeft, menuRight; // 上 ,下 ,左 ,右
    /**
     * Key code of the last button clicked or long-pressed, and the slot StudyCallback writes a
     * newly learned code into, so it must be set before study starts.
     */
    private int currentMode = 0;
    /**
     * Static, so one value is shared by every instance of this class; true after btn123 shows the
     * number pad, and cleared by OnItemClick.
     */
    private static boolean isNumber = false;
    /**
     * Semicolon-separated key table for the TV, decrypted from the file on load, changed by study,
     * and encrypted back by saveHandler.
     */
    private String lib;
    private String name;
    private String did, pwd;
    private DeviceControlDetailsActivity acitivty;//activity


    /**
     * Android needs a public no-argument constructor to rebuild the fragment itself, and onCreate
     * then restores the fields from the arguments.
     */
    public TvConditionControlFragment() {
    }

    public TvConditionControlFragment(String name, String did, String pwd, DeviceControlDetailsActivity acitivty) {
        this.name = name;
        this.did = did;
        this.pwd = pwd;
        this.acitivty = acitivty;
        // Stores name, did and pwd as arguments so onCreate can read them back under the keys
        // name, did and pwd.
        setArguments(remoteArgs(name, did, pwd));
        // Registers for study results and close events as soon as the fragment exists, before it
        // is ever shown.
        BridgeService.setStudyInterface(this);
        DeviceControlDetailsActivity.setCloseCallback(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page that the system rebuilds (rotation, process restore) gets its remote back
        // from its arguments, and its screen from the activity it is attached to.
        name = getArguments().getString("name");
        did = getArguments().getString("did");
        pwd = getArguments().getString("pwd");
        acitivty = (DeviceControlDetailsActivity) getActivity();
    }

    /**
     * Builds both layouts and loads lib on each inflation; the decryption key is did + "::" + pwd,
     * the same key saveHandler uses, so a changed pwd cannot read an old file.
     */
    @Override
    public View getRootView(LayoutInflater mInflater) {
        view = mInflater.inflate(vstc.CSAIR.client.R.layout.fragment_tv_control_details, null);
        viewNumber = mInflater.inflate(vstc.CSAIR.client.R.layout.fragment_num_control_details, null);
        layoutView = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.layout_view);
        layoutTv = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.layout_tv);
        layoutNumber = (RelativeLayout) viewNumber.findViewById(vstc.CSAIR.client.R.id.layout_number);
        // init needs view and viewNumber to be inflated first, because it looks up buttons in
        // both.
        init();
        LogTools.e("name" + name);
        String content = Fileservice.getInputstream(name);
        try {
            // If decryption throws, lib keeps its previous value, which is null on the first
            // inflation, and the placeholder table below takes over.
            lib = KeysUtil.desDecrypt(content, did + "::" + pwd);
           LogTools.e("tv-lib"+lib);
       } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lib == null) {
            // The number is only the buffer's starting capacity; the loop runs for i = 1 to 25 and
            // appends 25 "-1;" entries, one per key code 0 to 24 used by the buttons, each meaning
            // that no key has been learned.
            StringBuffer sb = new StringBuffer(658);
            for (int i = 1; i < 26; i++) {
                sb.append("-1;");
            }
            lib = sb.toString();
        }
        // Lets the activity ask this fragment, through OnItemClick, whether it wants to take the
        // event for closing the number pad.
        acitivty.setOnItemClickCallback(this);
        return view;
    }

    /*发送命令*/
    public void sendRZI(int code) {
        // Looks up the code for the key in lib; "-1" means the key has never been learned, so the
        // user is offered study mode, and currentMode already points at this key for
        // StudyCallback.
        String cmdjson = AirControlCmd.tvControlCmd(lib, code);
        LogTools.e("cmdjson" + cmdjson);
        if (cmdjson.equals("-1")) {//-1表示没有按键
            showAlarmDialog(getResources().getString(R.string.diy_study_nokey));
            return;
        }
        // The looked-up entry is packed into the infrared send format and wrapped as {"cmd":"..."}
        // before it is passed to the device with did and pwd.
        String cmdjson1 = InfraProtocol.packInfraSendData(cmdjson);
        LogTools.e("cmdjson1" + cmdjson1);
        String cmd = "{\"cmd\":\"" + cmdjson1 + "\"}";
        Native_CGI.executeRZICommand(did, pwd, 3, cmd);
    }

    /**
     * Only the positive button leads to study; cancel just closes the dialog and leaves lib
     * unchanged.
     */
    private void showAlarmDialog(String info) {// 弹出提示，确定后进入学习模式
        new AlertDialog.Builder(getActivity())
                .setMessage(info)
                .setPositiveButton(getResources().getString(com.pay.library.R.string.str_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        showStudy();//走学习模式
                    }
                }).setNegativeButton(getResources().getString(com.pay.library.R.string.str_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Puts the device into learning mode and shows a tip dialog that stays up until StudyCallback
     * dismisses it or the user cancels.
     */
    private void showStudy() {//学习状态

        View content_view = LayoutInflater.from(getActivity()).inflate(
                vstc.CSAIR.client.R.layout.activity_rzi_i_study_tip, null);
        content_view.findFocus();
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own content when shown and would overwrite a view set earlier.
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.getWindow().setContentView(content_view);
        // Registration comes before studyCgi so that the learned code, once it arrives, reaches
        // this fragment's StudyCallback.
        BridgeService.setStudyInterface(this);
        Native_CGI.studyCgi(did, pwd);
        ((ImageView) content_view.findViewById(vstc.CSAIR.client.R.id.cencle_bind_bulb))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling also takes the device out of learning mode, so a later
                        // infrared signal does not update lib.
                        Native_CGI.outStudyCgi(did, pwd);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Number-pad buttons come from viewNumber and all other buttons from view; each gets the same
     * click and long-click handlers, which switch on the view id.
     */
    private void init() {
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
        btnOkTv = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.stb_ok);
        btn_ = (Button) viewNumber.findViewById(vstc.CSAIR.client.R.id.btn_);
        menuUp = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.stb_shang);
        menuDown = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.stb_xia);
        menuLeft = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.stb_zuo);
        menuRight = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.stb_you);
        volAdd = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.vol_add);//音量增
        volMinus = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.vol_minus);//音量减
        chAdd = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.ch_add);//频道增
        chMinus = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.ch_minus);//频道减
        btn123 = (Button) view.findViewById(vstc.CSAIR.client.R.id.btn123);
        btnMenu = (Button) view.findViewById(vstc.CSAIR.client.R.id.btn_menu);
        btnAVTV = (Button) view.findViewById(vstc.CSAIR.client.R.id.btn_actv);
        btnBack = (Button) view.findViewById(vstc.CSAIR.client.R.id.btn_back);
        btnPower = (Button) view.findViewById(vstc.CSAIR.client.R.id.btn_power);
        btnMute = (Button) view.findViewById(vstc.CSAIR.client.R.id.btn_mute);

        btn123.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnAVTV.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnPower.setOnClickListener(this);
        btnMute.setOnClickListener(this);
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
        menuUp.setOnClickListener(this);
        menuDown.setOnClickListener(this);
        menuLeft.setOnClickListener(this);
        menuRight.setOnClickListener(this);
        volAdd.setOnClickListener(this);
        volMinus.setOnClickListener(this);
        chAdd.setOnClickListener(this);
        chMinus.setOnClickListener(this);
        btnOkTv.setOnClickListener(this);
        // Long press sets the key to study without sending anything; see onLongClick.
        btn123.setOnLongClickListener(this);
        btnMenu.setOnLongClickListener(this);
        btnAVTV.setOnLongClickListener(this);
        btnBack.setOnLongClickListener(this);
        btnPower.setOnLongClickListener(this);
        btnMute.setOnLongClickListener(this);
        btn0.setOnLongClickListener(this);
        btn1.setOnLongClickListener(this);
        btn2.setOnLongClickListener(this);
        btn3.setOnLongClickListener(this);
        btn4.setOnLongClickListener(this);
        btn5.setOnLongClickListener(this);
        btn6.setOnLongClickListener(this);
        btn7.setOnLongClickListener(this);
        btn8.setOnLongClickListener(this);
        btn9.setOnLongClickListener(this);
        btnOk.setOnLongClickListener(this);
        btn_.setOnLongClickListener(this);
        menuUp.setOnLongClickListener(this);
        menuDown.setOnLongClickListener(this);
        menuLeft.setOnLongClickListener(this);
        menuRight.setOnLongClickListener(this);
        volAdd.setOnLongClickListener(this);
        volMinus.setOnLongClickListener(this);
        chAdd.setOnLongClickListener(this);
        chMinus.setOnLongClickListener(this);
        btnOkTv.setOnLongClickListener(this);
    }

    /**
     * Codes sent: vol_minus 0, ch_add 1, menu 2, ch_minus 3, vol_add 4, power 5, mute 6, digits 1
     * to 9 send 7 to 15, btn_ 16, digit 0 17, AV/TV 18, back 19, OK 20, up 21, left 22, right 23,
     * down 24.
     */
    @Override
    public void onClick(View v) {//点击事件
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.btn123:
                // Swaps the number pad into the shared container and records that with isNumber,
                // so OnItemClick can switch it back later.
                layoutView.removeAllViews();
                layoutView.addView(layoutNumber);
                isNumber = true;
                LogTools.e("info", "R.id.btn123=" + isNumber);
                break;
            case vstc.CSAIR.client.R.id.btn_menu:
                currentMode = 2;
                sendRZI(currentMode);
                break;
            case vstc.CSAIR.client.R.id.btn_actv:
                currentMode = 18;
                sendRZI(currentMode);
                break;
            case vstc.CSAIR.client.R.id.btn_back:
                currentMode = 19;
                sendRZI(currentMode);//发送命令信息
                break;
            case vstc.CSAIR.client.R.id.btn_power:
                currentMode = 5;
                sendRZI(currentMode);
                break;
            case vstc.CSAIR.client.R.id.btn_mute:
                currentMode = 6;
                sendRZI(currentMode);
                break;

            case vstc.CSAIR.client.R.id.btn0:
                currentMode = 17;
                sendRZI(currentMode);
                break;
            case vstc.CSAIR.client.R.id.btn1:
                currentMode = 7;
                sendRZI(currentMode);
                break;
            case vstc.CSAIR.client.R.id.btn2:
                currentMode = 8;
                sendRZI(currentMode);
                break;
            case vstc.CSAIR.client.R.id.btn3:
                currentMode = 9;
                sendRZI(currentMode);
                break;
            case vstc.CSAIR.client.R.id.btn4:
                currentMode = 10;
                sendRZI(currentMode);
                break;
            case vstc.CSAIR.client.R.id.btn5:
                currentMode = 11;
                sendRZI(currentMode);
                break;
            case vstc.CSAIR.client.R.id.btn6:
                currentMode = 12;
                sendRZI(currentMode);
                break;
            case vstc.CSAIR.client.R.id.btn7:
                currentMode = 13;
                sendRZI(currentMode);
                break;
            case vstc.CSAIR.client.R.id.btn8:
                currentMode = 14;
                sendRZI(currentMode);
                break;
            case vstc.CSAIR.client.R.id.btn9:
                currentMode = 15;
                sendRZI(currentMode);
                break;
            case vstc.CSAIR.client.R.id.btn_:
                currentMode = 16;
                sendRZI(currentMode);
                break;

            //返回电视按键布局
            case vstc.CSAIR.client.R.id.btnok:
                // Restores the TV layout but leaves isNumber as it is.
                layoutView.removeAllViews();
                layoutView.addView(layoutTv);
                break;
            case vstc.CSAIR.client.R.id.stb_shang:
                currentMode = 21;
                sendRZI(currentMode);
                break;
            case vstc.CSAIR.client.R.id.stb_xia:
                currentMode = 24;
                sendRZI(currentMode);
                break;
            case vstc.CSAIR.client.R.id.stb_zuo:
                currentMode = 22;
                sendRZI(currentMode);
                break;
            case vstc.CSAIR.client.R.id.stb_you:
                currentMode = 23;
                sendRZI(currentMode);
                break;
            case vstc.CSAIR.client.R.id.stb_ok:
                currentMode = 20;
                sendRZI(currentMode);
                break;
            case vstc.CSAIR.client.R.id.vol_add:
                currentMode = 4;
                sendRZI(currentMode);
                break;

            case vstc.CSAIR.client.R.id.vol_minus:
                currentMode = 0;
                sendRZI(currentMode);
                break;
            case vstc.CSAIR.client.R.id.ch_add:
                currentMode = 1;
                sendRZI(currentMode);
                break;

            case vstc.CSAIR.client.R.id.ch_minus:
                currentMode = 3;
                sendRZI(currentMode);
                break;
            default:
                break;

        }

    }

    /**
     * Returns true, and posts the switch back to the TV layout, only while the number pad is
     * flagged as showing; false lets the activity handle the event itself.
     */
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
     * Runs on the thread whose looper was current when the fragment was created, and on any
     * message it puts the TV layout back in the container.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            layoutView.removeAllViews();
            layoutView.addView(layoutTv);

        }
    };

    /**
     * Study tip dialog from showStudy; StudyCallback checks it is still showing before dismissing
     * it and announcing success.
     */
    AlertDialog dialog;

    /**
     * Results for other devices are ignored by comparing cid with this fragment's did; data must
     * be JSON with a "cmd" field, and a parse failure leaves lib unchanged.
     */
    @Override
    public void StudyCallback(String cid, String did, String vid, String uid, String data) {
        if (this.did.equals(cid)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(data);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }// 解析命令字段
            if (jsonObject != null) {
                String cmd = jsonObject.optString("cmd");

                LogTools.e("tv before tv lib" + lib);
                // Replaces the entry at currentMode with the unpacked learned code, for example
                // slot 5 after power was pressed; the file is written only later, by saveHandler
                // message 0.
                lib = AirControlCmd.tvUpdateLibCmd(lib, currentMode, InfraProtocol.unpackInfraStudyData(cmd));
                LogTools.e("tv afer tv  lib" + lib);
                // lib is updated even if the dialog is already closed, but the dialog is dismissed
                // and the success toast posted only while it is still showing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    // The toast goes through saveHandler so it is shown on the handler's thread,
                    // whichever thread delivers this callback.
                    saveHandler.sendEmptyMessage(1);
                }

            }

        }
    }

    /**
     * Only the visible page keeps the study and close registrations; a page being hidden clears
     * them and saves its lib.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogTools.e("air isVisibleToUser" + isVisibleToUser);
        if (isVisibleToUser) {
            BridgeService.setStudyInterface(this);
            DeviceControlDetailsActivity.setCloseCallback(this);
        } else {
            DeviceControlDetailsActivity.setCloseCallback(null);
            BridgeService.setStudyInterface(null);
            saveHandler.sendEmptyMessage(0);
        }

    }

    /**
     * Message 0 encrypts lib with did + "::" + pwd and writes it to the file named by name;
     * message 1 shows the study-finished toast.
     */
    private Handler saveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LogTools.e("tv name" + name);
                    LogTools.e("tv content" + lib);
                    try {
                        // A failure to encrypt or write is only printed, so lib stays changed in
                        // memory while the file keeps the older table.
                        Fileservice.saveContentTosdCard(name, KeysUtil.desEncrypt(lib, did + "::" + pwd));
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

    /**
     * Called by the activity on close, so a table learned while the page is still visible is
     * written out as well.
     */
    @Override
    public void actionClick() {
        saveHandler.sendEmptyMessage(0);
    }

    /**
     * Uses the same id-to-code mapping as onClick but only sets currentMode, so the key can be
     * learned again even if lib already holds a code for it.
     */
    @Override
    public boolean onLongClick(View v) {
        // btn123 and btnok switch layouts here just as they do on a click, and leave currentMode
        // unchanged.
        switch (v.getId()) {

            case vstc.CSAIR.client.R.id.btn123:
                layoutView.removeAllViews();
                layoutView.addView(layoutNumber);
                isNumber = true;
                LogTools.e("info", "R.id.btn123=" + isNumber);
                break;
            case vstc.CSAIR.client.R.id.btn_menu:
                currentMode = 2;
                break;
            case vstc.CSAIR.client.R.id.btn_actv:
                currentMode = 18;
                break;
            case vstc.CSAIR.client.R.id.btn_back:
                currentMode = 19;
                break;
            case vstc.CSAIR.client.R.id.btn_power:
                currentMode = 5;
                break;
            case vstc.CSAIR.client.R.id.btn_mute:
                currentMode = 6;
                break;
            case vstc.CSAIR.client.R.id.btn0:
                currentMode = 17;
                break;
            case vstc.CSAIR.client.R.id.btn1:
                currentMode = 7;
                break;
            case vstc.CSAIR.client.R.id.btn2:
                currentMode = 8;
                break;
            case vstc.CSAIR.client.R.id.btn3:
                currentMode = 9;
                break;
            case vstc.CSAIR.client.R.id.btn4:
                currentMode = 10;
                break;
            case vstc.CSAIR.client.R.id.btn5:
                currentMode = 11;
                break;
            case vstc.CSAIR.client.R.id.btn6:
                currentMode = 12;
                break;
            case vstc.CSAIR.client.R.id.btn7:
                currentMode = 13;
                break;
            case vstc.CSAIR.client.R.id.btn8:
                currentMode = 14;
                break;
            case vstc.CSAIR.client.R.id.btn9:
                currentMode = 15;
                break;
            case vstc.CSAIR.client.R.id.btn_:
                currentMode = 16;
                break;
            case vstc.CSAIR.client.R.id.btnok:
                layoutView.removeAllViews();
                layoutView.addView(layoutTv);
                break;
            case vstc.CSAIR.client.R.id.stb_shang:
                currentMode = 21;
                break;
            case vstc.CSAIR.client.R.id.stb_xia:
                currentMode = 24;
                break;
            case vstc.CSAIR.client.R.id.stb_zuo:
                currentMode = 22;
                break;
            case vstc.CSAIR.client.R.id.stb_you:
                currentMode = 23;
                break;
            case vstc.CSAIR.client.R.id.stb_ok:
                currentMode = 20;
                break;
            case vstc.CSAIR.client.R.id.vol_add:
                currentMode = 4;
                break;
            case vstc.CSAIR.client.R.id.vol_minus:
                currentMode = 0;
                break;
            case vstc.CSAIR.client.R.id.ch_add:
                currentMode = 1;
                break;
            case vstc.CSAIR.client.R.id.ch_minus:
                currentMode = 3;
                break;

        }
        // Shown after the switch for every long-pressed view, including btn123 and btnok, so study
        // then targets whatever currentMode already holds.
        showAlarmDialog(getResources().getString(R.string.diy_study_keyoneagain));

        // Returning true consumes the long press, so Android does not also deliver onClick and
        // send the key.
        return true;
    }
}

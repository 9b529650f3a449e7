/*
 * Acts as an infrared remote page for a projector. Each button maps to a fixed key index, and a
 * tap looks up that key's code in an in-memory library text and sends it to the device through the
 * native CGI layer. The library is read from a per-remote file, decrypted with the key did::pwd
 * when the view is built. It is written back encrypted when the page is hidden or the activity's
 * close action fires. A long press records the key index in currentMode and, once the user
 * confirms, puts the device into learning mode; StudyCallback then writes the learned code into
 * the library at that index. The page registers for learning results and close clicks through
 * static setters and clears them with null when hidden.
 */
package vstc.CSAIR.fragment.indexrzi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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

public class ProjectorConditionControlFragment extends DeviceDetailsBaseFragment implements BridgeService.StudyInterface,
        DeviceControlDetailsActivity.CloseClickCallback, View.OnClickListener, View.OnLongClickListener {
    private View view;
    private ImageView fpcd_iv_power;
    private ImageView fpcd_iv_voice;
    private ImageView fpcd_iv_computer;
    private ImageView fpcd_iv_video;
    private ImageView fpcd_iv_av_tv;
    private ImageView fpcd_iv_voice_add;
    private ImageView fpcd_iv_voice_reduce;
    private ImageView fpcd_iv_up;
    private ImageView fpcd_iv_down;
    private ImageView fpcd_iv_left;
    private ImageView fpcd_iv_right;
    private ImageView fpcd_iv_ok;
    private ImageView fpcd_iv_focusing_add;
    private ImageView fpcd_iv_focusing_reduce;
    private ImageView fpcd_iv_menu;
    private ImageView fpcd_iv_auto;
    private ImageView fpcd_iv_bright;
    private ImageView fpcd_iv_exit;
    /**
     * Remote name, also used as the file name under which the encrypted library is read and saved.
     */
    private String name;
    /**
     * did and pwd address the device in every native call, and joined as did::pwd they form the
     * encryption key of the library file.
     */
    private String did;
    private String pwd;
    /**
     * Key library text. Every sent command is derived from it and learned codes are written into
     * it, but it reaches the file only through saveHandler message 0.
     */
    private String lib;
    /**
     * Key index of the button last tapped or long-pressed. StudyCallback stores a learned code at
     * this index, so it must be set before learning starts.
     */
    private int currentMode = 0;
    /**
     * Learning tip dialog; StudyCallback dismisses it and shows the finished toast only while it
     * is still showing.
     */
    private AlertDialog dialog;
    private DeviceControlDetailsActivity acitivty;

    /**
     * Used when the system re-creates the page: fields come back in onCreate from the arguments,
     * and the static callbacks are registered again in setUserVisibleHint(true).
     */
    public ProjectorConditionControlFragment() {
    }

    public ProjectorConditionControlFragment(String name, String did, String pwd, DeviceControlDetailsActivity acitivty) {
        this.name = name;
        this.did = did;
        this.pwd = pwd;
        this.acitivty = acitivty;
        // Arguments are stored so the no-argument path through onCreate can restore name, did and
        // pwd.
        setArguments(remoteArgs(name, did, pwd));
        // Registers this page for learning results and close clicks right away, before it is ever
        // shown.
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
     * Inflates the layout and loads lib from the file. Any exception from reading or decryption is
     * caught and only printed, leaving lib at whatever value it held before.
     */
    @Override
    public View getRootView(LayoutInflater inflater) {
        view = inflater.inflate(vstc.CSAIR.client.R.layout.fragment_projector_control_details, null);
        String inputstream = Fileservice.getInputstream(name);
        try {
            // The key must match the one saveHandler uses when saving, so the file is tied to this
            // did and pwd pair.
            lib = KeysUtil.desDecrypt(inputstream, did + "::" + pwd);
            LogTools.e("tv-lib" + lib);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fallback when nothing was loaded: i runs from 1 to 99, giving a library of 99 "-1;"
        // entries, 297 characters long. The 658 passed to StringBuffer is only its initial
        // capacity.
        if (lib == null) {
            StringBuffer sb = new StringBuffer(658);
            for (int i = 1; i < 100; i++) {
                sb.append("-1;");
            }
            lib = sb.toString();
        }
        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Runs after getRootView has set view; each button is looked up in that inflated layout.
        fpcd_iv_power = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_power);
        fpcd_iv_voice = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_voice);
        fpcd_iv_computer = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_computer);
        fpcd_iv_video = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_video);
        fpcd_iv_av_tv = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_av_tv);
        fpcd_iv_voice_add = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_voice_add);
        fpcd_iv_voice_reduce = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_voice_reduce);
        fpcd_iv_up = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_up);
        fpcd_iv_down = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_down);
        fpcd_iv_left = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_left);
        fpcd_iv_right = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_right);
        fpcd_iv_ok = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_ok);
        fpcd_iv_focusing_add = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_focusing_add);
        fpcd_iv_focusing_reduce = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_focusing_reduce);
        fpcd_iv_menu = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_menu);
        fpcd_iv_auto = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_auto);
        fpcd_iv_bright = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_bright);
        fpcd_iv_exit = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_exit);
    }

    @Override
    public void initListener() {
        // Each of the 18 buttons sends its key on tap and starts learning on long press. A button
        // added to the layout needs both listeners here and a case in both onClick and
        // onLongClick.
        fpcd_iv_power.setOnClickListener(this);
        fpcd_iv_voice.setOnClickListener(this);
        fpcd_iv_computer.setOnClickListener(this);
        fpcd_iv_video.setOnClickListener(this);
        fpcd_iv_av_tv.setOnClickListener(this);
        fpcd_iv_voice_add.setOnClickListener(this);
        fpcd_iv_voice_reduce.setOnClickListener(this);
        fpcd_iv_up.setOnClickListener(this);
        fpcd_iv_down.setOnClickListener(this);
        fpcd_iv_left.setOnClickListener(this);
        fpcd_iv_right.setOnClickListener(this);
        fpcd_iv_ok.setOnClickListener(this);
        fpcd_iv_focusing_add.setOnClickListener(this);
        fpcd_iv_focusing_reduce.setOnClickListener(this);
        fpcd_iv_menu.setOnClickListener(this);
        fpcd_iv_auto.setOnClickListener(this);
        fpcd_iv_bright.setOnClickListener(this);
        fpcd_iv_exit.setOnClickListener(this);

        fpcd_iv_power.setOnLongClickListener(this);
        fpcd_iv_voice.setOnLongClickListener(this);
        fpcd_iv_computer.setOnLongClickListener(this);
        fpcd_iv_video.setOnLongClickListener(this);
        fpcd_iv_av_tv.setOnLongClickListener(this);
        fpcd_iv_voice_add.setOnLongClickListener(this);
        fpcd_iv_voice_reduce.setOnLongClickListener(this);
        fpcd_iv_up.setOnLongClickListener(this);
        fpcd_iv_down.setOnLongClickListener(this);
        fpcd_iv_left.setOnLongClickListener(this);
        fpcd_iv_right.setOnLongClickListener(this);
        fpcd_iv_ok.setOnLongClickListener(this);
        fpcd_iv_focusing_add.setOnLongClickListener(this);
        fpcd_iv_focusing_reduce.setOnLongClickListener(this);
        fpcd_iv_menu.setOnLongClickListener(this);
        fpcd_iv_auto.setOnLongClickListener(this);
        fpcd_iv_bright.setOnLongClickListener(this);
        fpcd_iv_exit.setOnLongClickListener(this);
    }

    /**
     * Maps the tapped button to its key index, records it in currentMode and sends it. Indexes do
     * not follow button order; for example, exit sends 15 and bright sends 21. Indexes 1, 7, 8 and
     * 20 have no button on this page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.fpcd_iv_power://开关机
                currentMode = 0;
                sendRZI(0);
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_computer://计算机
                currentMode = 2;
                sendRZI(2);
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_video://视频
                currentMode = 3;
                sendRZI(3);
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_av_tv://Av/Tv
                currentMode = 4;
                sendRZI(4);
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_focusing_add://对焦+
                currentMode = 5;
                sendRZI(5);
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_focusing_reduce://对焦-
                currentMode = 6;
                sendRZI(6);
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_menu://菜单
                currentMode = 9;
                sendRZI(9);
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_ok://OK
                currentMode = 10;
                sendRZI(10);
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_up://↑
                currentMode = 11;
                sendRZI(11);
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_left://←
                currentMode = 12;
                sendRZI(12);
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_right://→
                currentMode = 13;
                sendRZI(13);
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_down://↓
                currentMode = 14;
                sendRZI(14);
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_voice_add://音量+
                currentMode = 16;
                sendRZI(16);
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_voice_reduce://音量-
                currentMode = 17;
                sendRZI(17);
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_voice://静音
                currentMode = 18;
                sendRZI(18);
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_auto://自动设置
                currentMode = 19;
                sendRZI(19);
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_exit://退出
                currentMode = 15;
                sendRZI(15);
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_bright://显示色彩
                currentMode = 21;
                sendRZI(21);
                break;
        }
    }

    /**
     * Sets the same key index as onClick for the pressed button without sending anything, then
     * asks whether to learn it. Returning true consumes the long press, so no click fires after
     * it.
     */
    @Override
    public boolean onLongClick(View v) {
        //记录当前学习的模式
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.fpcd_iv_power://开关机
                currentMode = 0;
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_computer://计算机
                currentMode = 2;
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_video://视频
                currentMode = 3;
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_av_tv://Av/Tv
                currentMode = 4;
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_focusing_add://对焦+
                currentMode = 5;
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_focusing_reduce://对焦-
                currentMode = 6;
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_menu://菜单
                currentMode = 9;
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_ok://OK
                currentMode = 10;
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_up://↑
                currentMode = 11;
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_left://←
                currentMode = 12;
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_right://→
                currentMode = 13;
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_down://↓
                currentMode = 14;
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_voice_add://音量+
                currentMode = 16;
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_voice_reduce://音量-
                currentMode = 17;
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_voice://静音
                currentMode = 18;
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_auto://自动设置
                currentMode = 19;
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_exit://退出
                currentMode = 15;
                break;
            case vstc.CSAIR.client.R.id.fpcd_iv_bright://显示色彩
                currentMode = 21;
                break;
        }
        // currentMode must already be set when this dialog opens, because confirming it starts
        // learning and the learned code is stored at that index.
        showAlarmDialog(getResources().getString(R.string.diy_study_keyoneagain));
        return true;
    }

    /**
     * Builds and sends the code for one key index. Example: tapping volume up calls sendRZI(16),
     * which asks AirControlCmd for key 16's command from lib. If the result is "-1", nothing is
     * sent, and the user is offered to learn the key instead.
     */
    public void sendRZI(int key) {
        String command = AirControlCmd.tvControlCmd(lib, key);
        if (command.equals("-1")) {
            showAlarmDialog(getString(R.string.diy_study_nokey));
            return;
        }
        // The command is wrapped by InfraProtocol and sent to the device as a JSON object with a
        // single cmd field.
        String cmd = InfraProtocol.packInfraSendData(command);
        String json = "{\"cmd\":\"" + cmd + "\"}";
        Native_CGI.executeRZICommand(did, pwd, 3, json);
    }

    /**
     * Shared by the no-key case and by long press. OK starts learning through showStudy, while
     * Cancel only closes the dialog and leaves currentMode as set.
     */
    private void showAlarmDialog(String content) {
        new AlertDialog.Builder(getActivity()).setMessage(content).
                setPositiveButton(getString(com.pay.library.R.string.str_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showStudy();
                    }
                }).
                setNegativeButton(getString(com.pay.library.R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Shows the learning tip and puts the device into learning mode; the tip's cancel image ends
     * learning and closes it. The dialog is kept in a field so StudyCallback can close it when a
     * code arrives.
     */
    private void showStudy() {
        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View view = factory.inflate(vstc.CSAIR.client.R.layout.activity_rzi_i_study_tip, null);
        view.findFocus();
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        // The content view is set only after show(), because an AlertDialog installs its own
        // layout when first shown and would replace a view set earlier.
        dialog.getWindow().setContentView(view);
        // Registers again right before learning starts, so the result reaches this page even if
        // another page registered in the meantime.
        BridgeService.setStudyInterface(this);
        Native_CGI.studyCgi(did, pwd);
        ImageView imageView = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.cencle_bind_bulb);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After this, a late StudyCallback still updates lib but shows no toast, since the
                // dialog is no longer showing.
                Native_CGI.outStudyCgi(did, pwd);
                dialog.dismiss();
            }
        });
    }

    /**
     * Receives a learned code. Results for any other device id are ignored. data must be JSON with
     * a cmd field; unparsable data is dropped after printing the stack trace.
     */
    @Override
    public void StudyCallback(String did, String command, String reserved1, String reserved2, String data) {
        if (this.did.equals(did)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                String cmd = jsonObject.optString("cmd");
                // The raw code is unpacked and stored in lib at currentMode, replacing whatever
                // that key held. The change stays in memory until saveHandler message 0 runs.
                String infraData = InfraProtocol.unpackInfraStudyData(cmd);
                lib = AirControlCmd.tvUpdateLibCmd(lib, currentMode, infraData);
                // The toast is posted through saveHandler so it runs on the handler's thread
                // rather than on whichever thread delivers this callback.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    saveHandler.sendEmptyMessage(1);
                }
            }
        }
    }

    /**
     * Created with no Looper, so it binds to the looper of the thread that constructs the page.
     * Message 0 saves lib and message 1 shows the learning-finished toast.
     */
    private Handler saveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String encryptContent = null;
                    try {
                        // Encrypts with the same did::pwd key used when loading, then writes to
                        // the file named by name. A failure is only printed, so codes learned in
                        // this session stay in memory only.
                        encryptContent = KeysUtil.desEncrypt(lib, did + "::" + pwd);
                        Fileservice.saveContentTosdCard(name, encryptContent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    Toast.makeText(getActivity(), getString(R.string.diy_study_end), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void actionClick() {
        saveHandler.sendEmptyMessage(0);
    }

    /**
     * Visibility decides which page holds the static callbacks. Becoming visible registers this
     * page; being hidden clears both callbacks and saves lib, so codes learned here persist when
     * the user switches pages.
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
}

package vstc.CSAIR.fragment.indexrzi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.common.R;
import com.example.syretro.util.Fileservice;
import com.mirobex.infrasevercheck.AirControlCmd;
import com.mirobex.infrasevercheck.InfraProtocol;
import com.mirobex.infrasevercheck.KeysUtil;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.rzi.DeviceControlDetailsActivity;
import vstc.CSAIR.rzi.factory.DeviceDetailsBaseFragment;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;

import vstc2.nativecaller.Native_CGI;

/**
 * Remote-control page of an infrared device whose keys each have one slot in the device's key
 * library (the file named after the device, kept encrypted with "did::pwd"). A tap sends the
 * key's learned code through the camera; a key not learned yet (or a long press) offers to learn
 * it: the camera is put in learning mode and the code it hears is stored in the key's slot. The
 * library is saved when the page is left or the screen closes. Subclasses give the layout and
 * which view is which key (the same slots as the matching study page).
 */
public abstract class KeyRemoteControlFragment extends DeviceDetailsBaseFragment implements View.OnClickListener,
        View.OnLongClickListener, BridgeService.StudyInterface, DeviceControlDetailsActivity.CloseClickCallback {

    protected View view;
    protected String name;
    protected String did;
    protected String pwd;
    protected DeviceControlDetailsActivity acitivty;
    protected String lib;
    protected int currentMode = 0;
    private AlertDialog dialog;
    private final SparseIntArray keys = new SparseIntArray();

    public KeyRemoteControlFragment() {
    }

    public KeyRemoteControlFragment(String name, String did, String pwd, DeviceControlDetailsActivity acitivty) {
        this.name = name;
        this.did = did;
        this.pwd = pwd;
        this.acitivty = acitivty;
        setArguments(remoteArgs(name, did, pwd));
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
     * The page's layout.
     */
    protected abstract int layoutId();

    /**
     * How many key slots an empty library has.
     */
    protected abstract int slotCount();

    /**
     * Calls bindKey for every key view.
     */
    protected abstract void bindKeys(View root);

    /**
     * Makes the view with this id in root send (tap) or learn (long press) the key slot.
     */
    protected void bindKey(View root, int viewId, int slot) {
        View key = root.findViewById(viewId);
        if (key == null) {
            return;
        }
        keys.put(viewId, slot);
        key.setOnClickListener(this);
        key.setOnLongClickListener(this);
    }

    @Override
    public View getRootView(LayoutInflater inflater) {
        view = inflater.inflate(layoutId(), null);
        String content = Fileservice.getInputstream(name);
        try {
            lib = KeysUtil.desDecrypt(content, did + "::" + pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lib == null) {
            StringBuffer sb = new StringBuffer(658);
            for (int i = 1; i < slotCount(); i++) {
                sb.append("-1;");
            }
            lib = sb.toString();
        }
        return view;
    }

    @Override
    public void initView() {
        bindKeys(view);
    }

    @Override
    public void onClick(View v) {
        int slot = keys.get(v.getId(), -1);
        if (slot < 0) {
            return;
        }
        currentMode = slot;
        sendRZI(slot);
    }

    @Override
    public boolean onLongClick(View v) {
        int slot = keys.get(v.getId(), -1);
        if (slot < 0) {
            return false;
        }
        currentMode = slot;
        showAlarmDialog(getResources().getString(R.string.diy_study_keyoneagain));
        return true;
    }

    /**
     * Sends the learned code of the key slot, or offers to learn it when there is none.
     */
    public void sendRZI(int key) {
        String command = AirControlCmd.tvControlCmd(lib, key);
        if (command.equals("-1")) {
            showAlarmDialog(getString(R.string.diy_study_nokey));
            return;
        }
        String cmd = InfraProtocol.packInfraSendData(command);
        String json = "{\"cmd\":\"" + cmd + "\"}";
        Native_CGI.executeRZICommand(did, pwd, 3, json);
    }

    private void showAlarmDialog(String content) {
        new AlertDialog.Builder(getActivity()).setMessage(content)
                .setPositiveButton(getString(com.pay.library.R.string.str_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        showStudy();
                    }
                })
                .setNegativeButton(getString(com.pay.library.R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                    }
                }).show();
    }

    private void showStudy() {
        View studyView = LayoutInflater.from(getActivity()).inflate(vstc.CSAIR.client.R.layout.activity_rzi_i_study_tip, null);
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.getWindow().setContentView(studyView);
        BridgeService.setStudyInterface(this);
        Native_CGI.studyCgi(did, pwd);
        ImageView cancel = (ImageView) studyView.findViewById(vstc.CSAIR.client.R.id.cencle_bind_bulb);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Native_CGI.outStudyCgi(did, pwd);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void StudyCallback(String did, String command, String reserved1, String reserved2, String data) {
        if (!this.did.equals(did)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            String cmd = jsonObject.optString("cmd");
            lib = AirControlCmd.tvUpdateLibCmd(lib, currentMode, InfraProtocol.unpackInfraStudyData(cmd));
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                saveHandler.sendEmptyMessage(1);
            }
        }
    }

    private final Handler saveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        Fileservice.saveContentTosdCard(name, KeysUtil.desEncrypt(lib, did + "::" + pwd));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), getString(R.string.diy_study_end), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void actionClick() {
        saveHandler.sendEmptyMessage(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogTools.e("remote isVisibleToUser" + isVisibleToUser);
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

/*
 * Lets the user teach a nine-button remote (power, arrows, ok, menu, more, back) one key at a
 * time, keeping the learned codes in the table string lib. getRootView loads lib by decrypting the
 * file stored under name with the key did::pwd, or builds a blank table. A tap records the key's
 * slot in currentMode and opens a tip dialog that starts learning on the camera through
 * Native_CGI. When BridgeService delivers StudyCallback for this camera, the code is unpacked and
 * written into lib at currentMode. Nothing reaches the file until DiyStudyActivity calls
 * actionClick, which encrypts lib with the same key and saves it.
 */
package vstc.CSAIR.rzi.factory;

import android.app.AlertDialog;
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

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.rzi.DiyStudyActivity;
import vstc.CSAIR.service.BridgeService;

import vstc2.nativecaller.Native_CGI;

public class BoxStudyFragment extends DeviceDetailsBaseFragment implements View.OnClickListener, BridgeService.StudyInterface, DiyStudyActivity.CloseClickCallback {

    private View view;
    private String name;
    private String did;
    private String pwd;
    /**
     * Semicolon-separated key table; tvUpdateLibCmd replaces one slot per learned code, and the
     * table reaches storage only through message 0 of saveHandler.
     */
    private String lib;
    private AlertDialog dialog;
    private DiyStudyActivity acitivty;

    //电源  up right down left ok  menu  more back
    private ImageView fbcd_iv_power;
    private ImageView fbcd_iv_ok;
    private ImageView fbcd_iv_up;
    private ImageView fbcd_iv_down;
    private ImageView fbcd_iv_left;
    private ImageView fbcd_iv_right;
    private ImageView fbcd_iv_menu;
    private ImageView fbcd_iv_more;
    private ImageView fbcd_iv_back;

    /**
     * Lets the system rebuild the page; onCreate then restores the fields from the arguments.
     */
    public BoxStudyFragment() {
    }

    /**
     * Stores the values as arguments as well as fields, so a rebuilt instance gets the same
     * remote, and registers for learn results and for the activity's close action straight away.
     */
    public BoxStudyFragment(String name, String did, String pwd, DiyStudyActivity acitivty) {

        this.name = name;
        this.did = did;
        this.pwd = pwd;
        this.acitivty = acitivty;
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

    /**
     * Table slot for the next learned code; onClick sets it before the dialog opens, so
     * StudyCallback writes to the slot of the button tapped last.
     */
    private int currentMode = 0;

    @Override
    public View getRootView(LayoutInflater inflater) {
        view = inflater.inflate(vstc.CSAIR.client.R.layout.fragment_box_control_details, null);
        String lib_content = Fileservice.getInputstream(name);
        try {
            // Decrypt here and encrypt in saveHandler use the same did::pwd key, so a saved table
            // reads back only with the same camera id and password; on an exception lib keeps its
            // previous value.
            lib = KeysUtil.desDecrypt(lib_content, did + "::" + pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no readable table, start blank: the loop runs for i = 1 to 99 and appends "-1;"
        // each time, giving 99 entries of -1.
        if (lib == null) {
            StringBuffer buffer = new StringBuffer(658);
            for (int i = 1; i < 100; i++) {
                buffer.append(-1 + ";");
            }
            lib = buffer.toString();
        }
        return view;
    }

    @Override
    public void initView() {
        fbcd_iv_power = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fbcd_iv_power);
        fbcd_iv_ok = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fbcd_iv_ok);
        fbcd_iv_up = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fbcd_iv_up);
        fbcd_iv_down = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fbcd_iv_down);
        fbcd_iv_left = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fbcd_iv_left);
        fbcd_iv_right = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fbcd_iv_right);
        fbcd_iv_menu = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fbcd_iv_menu);
        fbcd_iv_more = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fbcd_iv_more);
        fbcd_iv_back = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fbcd_iv_back);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        fbcd_iv_power.setOnClickListener(this);
        fbcd_iv_ok.setOnClickListener(this);
        fbcd_iv_up.setOnClickListener(this);
        fbcd_iv_down.setOnClickListener(this);
        fbcd_iv_left.setOnClickListener(this);
        fbcd_iv_right.setOnClickListener(this);
        fbcd_iv_menu.setOnClickListener(this);
        fbcd_iv_more.setOnClickListener(this);
        fbcd_iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each button maps to a fixed slot in lib: power 0, menu 9, ok 10, up 11, left 12, right
        // 13, down 14, more 19, back 21; the same number is passed to sendRZI.
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.fbcd_iv_back:
                currentMode = 21;
                sendRZI(21);
                break;
            case vstc.CSAIR.client.R.id.fbcd_iv_down:
                currentMode = 14;
                sendRZI(14);
                break;
            case vstc.CSAIR.client.R.id.fbcd_iv_left:
                currentMode = 12;
                sendRZI(12);
                break;
            case vstc.CSAIR.client.R.id.fbcd_iv_menu:
                currentMode = 9;
                sendRZI(9);
                break;
            case vstc.CSAIR.client.R.id.fbcd_iv_more:
                currentMode = 19;
                sendRZI(19);
                break;
            case vstc.CSAIR.client.R.id.fbcd_iv_ok:
                currentMode = 10;
                sendRZI(10);
                break;
            case vstc.CSAIR.client.R.id.fbcd_iv_power:
                currentMode = 0;
                sendRZI(0);
                break;
            case vstc.CSAIR.client.R.id.fbcd_iv_right:
                currentMode = 13;
                sendRZI(13);
                break;
            case vstc.CSAIR.client.R.id.fbcd_iv_up:
                currentMode = 11;
                sendRZI(11);
                break;
        }
        // Runs for any clicked view; an id not listed keeps the previous currentMode, so a code
        // learned then overwrites that earlier slot.
        showStudy();
    }

    public void sendRZI(int num) {
    }


    /**
     * Opens the learn-tip dialog and puts the camera into learning mode; the close icon takes it
     * out again without touching lib.
     */
    private void showStudy() {

        View studyView = LayoutInflater.from(getActivity()).inflate(vstc.CSAIR.client.R.layout.activity_rzi_i_study_tip, null);
        studyView.findFocus();
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.getWindow().setContentView(studyView);
        // Registers again because the save step in saveHandler sets the study listener to null.
        BridgeService.setStudyInterface(this);
        Native_CGI.studyCgi(did, pwd);

        ImageView back = (ImageView) studyView.findViewById(vstc.CSAIR.client.R.id.cencle_bind_bulb);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Native_CGI.outStudyCgi(did, pwd);
                dialog.dismiss();
            }
        });
    }


    /**
     * Message 0 comes from actionClick and saves; message 1 comes from StudyCallback and shows the
     * learning-finished toast.
     */
    private Handler saveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        String KEY = did + "::" + pwd;
                        // Written under the remote's name, the same file getRootView reads; a
                        // failed encrypt or write is only printed, and the listener is cleared
                        // either way.
                        Fileservice.saveContentTosdCard(name, KeysUtil.desEncrypt(lib, KEY));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    BridgeService.setStudyInterface(null);
                    break;
                case 1:
                    Toast.makeText(mContext, getString(R.string.diy_study_end), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    @Override
    public void StudyCallback(String did, String type, String strVersion_id, String status, String result) {
        // Results for other cameras are ignored; a body that is not valid JSON is printed and
        // skipped, leaving lib unchanged.
        if (this.did.equals(did)) {
            JSONObject json = null;
            String cmd = null;
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json != null) {
                cmd = json.optString("cmd");
                String unpack_content = InfraProtocol.unpackInfraStudyData(cmd);
                lib = AirControlCmd.tvUpdateLibCmd(lib, currentMode, unpack_content);
                // lib is updated even if the user already closed the dialog; the dismiss and toast
                // happen only while it is still open, so a late result shows no toast.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    saveHandler.sendEmptyMessage(1);
                }
            }

        }
    }

    @Override
    public void actionClick() {
        // Called by DiyStudyActivity on close; posting through the handler runs the save on the
        // thread that created the fragment.
        saveHandler.sendEmptyMessage(0);
    }
}

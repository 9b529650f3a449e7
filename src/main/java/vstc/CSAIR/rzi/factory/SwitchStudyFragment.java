/*
 * Learns a single key, power, for a switch-type remote: the stored library is decrypted with
 * did::pwd or replaced by 25 entries of -1, a tap on the power icon opens a study dialog for slot
 * 0, and the BridgeService callback writes the learned code into that slot. On close, actionClick
 * encrypts the library back to its file and clears the study listener.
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

public class SwitchStudyFragment extends DeviceDetailsBaseFragment implements View.OnClickListener, BridgeService.StudyInterface, DiyStudyActivity.CloseClickCallback{
	
    private View view;
    /**
     * Slot written by StudyCallback; only the power icon sets it, always to 0.
     */
    private int currentMode = 0;
    private AlertDialog dialog;
    private String lib;
    private ImageView fscd_iv_power;
    
    private DiyStudyActivity acitivty;
    private String did;
    private String pwd;
    private String name;
    public SwitchStudyFragment() {
    }

    /**
     * Stores the values as arguments too, which onCreate reads back, and registers at once for
     * study results and the close callback.
     */
    public SwitchStudyFragment(String name, String did, String pwd, DiyStudyActivity activity) {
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
        view = inflater.inflate(vstc.CSAIR.client.R.layout.fragment_switch_control_details, null);
        // Any failure to read or decrypt leaves lib null, and the loop below then fills in "-1;"
        // 25 times, for i = 1 to 25.
        String model = Fileservice.getInputstream(name);
        try {
            lib = KeysUtil.desDecrypt(model, did + "::" + pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (lib == null) {
            StringBuffer stringBuffer = new StringBuffer(658);
            for (int i = 1; i < 26; i++) {
                stringBuffer.append("-1;");
            }
            lib = stringBuffer.toString();
        }
        return view;
        
    }


    @Override
    public void initData() {

    }

    @Override
    public void initView() {
    	fscd_iv_power = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fscd_iv_power);
    }
    
    @Override
    public void initListener() {
        fscd_iv_power.setOnClickListener(this);
    }

    
    public void sendRZI(int mode){
    
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case vstc.CSAIR.client.R.id.fscd_iv_power:
            currentMode = 0;
            sendRZI(currentMode);
            break;
        }
        showStudy();
    }
    
    private void showStudy() {
        View layout = LayoutInflater.from(getActivity()).inflate(
                vstc.CSAIR.client.R.layout.activity_rzi_i_study_tip, null);
        layout.findFocus();

        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        // Registered again because saveHandler clears the listener on save, and it must be in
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

    }
    
	@Override
    public void StudyCallback(String did, String crc, String action, String index, String info) {
	    if(!this.did.equals(did)) {
	        return;
	    }
	    JSONObject object = null;

	    try {
	        object = new JSONObject(info);
	    } catch (JSONException e) {
	        e.printStackTrace();
	    }
	    if(object != null) {
	        String inva = object.optString("cmd");
	        String quadCode = InfraProtocol.unpackInfraStudyData(inva);
	        lib = AirControlCmd.tvUpdateLibCmd(lib, currentMode, quadCode);
	        if (dialog != null && dialog.isShowing()) {
	            dialog.dismiss();
	            saveHandler.sendEmptyMessage(1);
	        }
	    }
	}
	@Override
	public void actionClick() {
        saveHandler.sendEmptyMessage(0);
	}
	
	private Handler saveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0: {
                try {
                    // Same did::pwd key as loading; if encryption throws, nothing is written.
                    Fileservice.saveContentTosdCard(name, KeysUtil.desEncrypt(lib, did + "::" + pwd));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BridgeService.setStudyInterface(null);
            }
                break;
            case 1: {
                // Falls through to default, which only breaks.
                Toast.makeText(mContext, getString(R.string.diy_study_end), Toast.LENGTH_SHORT).show();

            }
            default:
                break;
            }
        }
    };
}

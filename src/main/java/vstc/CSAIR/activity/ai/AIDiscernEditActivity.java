/*
 * Edits one face-recognition entry on a camera: its display name, identity label and welcome
 * audio, plus links to alarm-reminder settings and a reference-image library. onCreate reads the
 * entry from the launching Intent, fills three status labels and records their joined text as a
 * baseline in sb. On save or back, uploadAiDiscernInfo compares the current labels with that
 * baseline, sends upload_music and upload_info requests through AiHelper, and stores the result
 * for the caller. Replies reach msgCallBack, which filters by device id, shows a toast and
 * finishes via rHandler; confirmed deletes send delete_nameid and return result code 1.
 */
package vstc.CSAIR.activity.ai;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.MySharedPreferenceUtil;
import com.common.util.NewPushUtils;
import com.common.view.button.ButtonArrow;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.activity.ai.view.AiRemindActivity;
import vstc.CSAIR.activity.voicemagt.view.VoiceMagtActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.dialog.AIDisscernDeleteDialog;
import vstc.CSAIR.dialog.AiTipDialog;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.ai.able.AiDealNotify;
import vstc.CSAIR.mk.ai.core.AiConfig;
import vstc.CSAIR.mk.ai.core.AiRequest;
import vstc.CSAIR.mk.ai.data.NotifyAiBean;
import vstc.CSAIR.mk.ai.helper.AiHelper;
import com.common.util.ImageLoder;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ToastUtils;

import vstc2.utils.SystemUtil;

public class AIDiscernEditActivity extends GlobalActivity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener {
    private String did = "";
    private String name = "";
    private String pwd = "";
    private String nameIdAi = "";
    private String nameAi = "";
    private String identityAi = "";
    private String audioNameAi = "";
    private String audioPath = "";
    private String url = "";
    private TextView tv_camera_addplan;
    private LinearLayout ll_back;
    private LinearLayout ll_delete;
    private RelativeLayout rl_name,rl_identity,rl_welcome,rl_sample;
    private Button ok;

    private TextView tv_name_status,tv_identity_status,tv_welcome_status;

    /**
     * Set from the normalized values on each upload; nothing in this class reads them back.
     */
    private String resultNameId,resultName,resultIdentity,resultAudioName;

    private ImageView iv_url_image;

    private AIDisscernDeleteDialog mAIDisscernDeleteDialog;
    private AiTipDialog mAiTipDialog;
    private CustomProgressDialog progressDialog;

    ButtonArrow ai_discern_edit_alarm_ba;

    private final static int CREATE_UPLOAD_SUCCESS = 0;

    /**
     * Baseline text: name, identity and audio labels as first shown, joined with no separator;
     * uploadAiDiscernInfo compares against it to detect edits.
     */
    StringBuffer sb;
    private Context mContext;
    private int action=0;
    /**
     * Only ACTION_AUTO_EDIT shows the alarm-reminder row and the edit caption; ACTION_MANAGER_EDIT
     * also publishes results through AIDiscernActivity's static fields.
     */
    public final static int ACTION_AUTO_EDIT = 0;       //自动创建识别名称
    public final static int ACTION_MANAGER_EDIT = 1;    //识别名管理创建
    public final static int ACTION_CLOUD_EDIT = 2;
    /**
     * Once an audio upload is sent, upload_info success no longer finishes the screen; the
     * upload_music reply does.
     */
    private boolean isUploadMusic = false;

    private LoginTokenDB loginDB;
    private String authkey,userid;
    /**
     * Passed unchanged to NewPushUtils.toAiRemind as the reminder key.
     */
    private final String KEY="43";

    /**
     * One listener shared by all three request types, so replies are told apart by command and
     * action code.
     */
    private msgCallBack msgListen = new msgCallBack();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_discern_edit);
        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        // getDate must run first, since findview reads action, url and the name, identity and
        // audio fields it sets.
        getDate();
        findview();
    }

    private void getDate() {
        sb = new StringBuffer();
        Intent intent = getIntent();
        did = intent.getStringExtra("did");
        name = intent.getStringExtra("name");
        pwd = intent.getStringExtra("pwd");
        nameIdAi = intent.getStringExtra("nameIdAi");
        nameAi = intent.getStringExtra("nameAi");
        identityAi = intent.getStringExtra("identityAi");
        audioNameAi = intent.getStringExtra("audioName");
        audioPath = intent.getStringExtra("audioPath");
        url = intent.getStringExtra("url");
        action = intent.getIntExtra("action",0);

        loginDB = new LoginTokenDB(this);
        loginDB.open();
        // The auth key comes from the token saved for the stored account name; it is only
        // forwarded to the reminder screen.
        authkey = loginDB.getLastLoginToken("dralenex", MySharedPreferenceUtil.getString(this, "accountname", ""));
        loginDB.close();
        userid = MySharedPreferenceUtil.getString(mContext,"userid","");
    }

    private void findview() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        ll_delete.setOnClickListener(this);
        tv_camera_addplan = (TextView) findViewById(R.id.tv_camera_addplan);
        if (action==ACTION_AUTO_EDIT) {
            tv_camera_addplan.setText(com.common.R.string.ai_face_eidt_info_text);
        }else{
            tv_camera_addplan.setText(com.common.R.string.ai_face_enter_set_info_text);
        }
        iv_url_image = (ImageView) findViewById(R.id.iv_url_image);
        // With no url extra the image view keeps its layout default; any loader failure is only
        // printed.
        if (url!=null) {
            try {
                ImageLoder.getLoder().dispaly(mContext,url,iv_url_image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        rl_name.setOnClickListener(this);
        tv_name_status = (TextView) findViewById(R.id.tv_name_status);
        // An empty name shows the default label, the ai_ai string with "1" appended, while nameAi
        // becomes "", so the later nameAi check sees a difference.
        if (nameAi==null || nameAi.isEmpty()) {
            nameAi = "";
            tv_name_status.setText(getResources().getString(com.common.R.string.ai_ai)+1);
        }else{
            tv_name_status.setText(nameAi);
        }

        rl_identity = (RelativeLayout) findViewById(R.id.rl_identity);
        rl_identity.setOnClickListener(this);
        tv_identity_status = (TextView) findViewById(R.id.tv_identity_status);
        // Null fields are turned into "" here so later equals() calls on identityAi and
        // audioNameAi cannot throw.
        if (identityAi==null || identityAi.isEmpty()) {
            identityAi = "";
            tv_identity_status.setText(com.common.R.string.camera_main_start_pwd_notset);
        }else{
            tv_identity_status.setText(identityAi);
        }

        rl_welcome = (RelativeLayout) findViewById(R.id.rl_welcome);
        rl_welcome.setOnClickListener(this);
        tv_welcome_status = (TextView) findViewById(R.id.tv_welcome_status);
        if (audioNameAi==null || audioNameAi.isEmpty()) {
            audioNameAi = "";
            tv_welcome_status.setText(com.common.R.string.camera_main_start_pwd_notset);
        }else{
            tv_welcome_status.setText(audioNameAi);
        }

        if (AiConfig.debugUI) {
            LogTools.debug("ai_ui_camera_config", "did=" + did + ", name=" + name +
                    ", action=" + action +
                    ", nameIdAi=" + nameIdAi + ", nameAi=" + nameAi + ", identityAi=" + identityAi +
                    ", audioNameAi=" + audioNameAi + ", audioPath=" + audioPath + ", url=" + url);
        }

        rl_sample = (RelativeLayout) findViewById(R.id.rl_sample);
        rl_sample.setOnClickListener(this);

        ok = (Button) findViewById(R.id.ok);
        ok.setOnClickListener(this);

        mAIDisscernDeleteDialog = new AIDisscernDeleteDialog(mContext);
        mAIDisscernDeleteDialog.setOkListenner(new AIDisscernDeleteDialog.AiEditListenner() {
            @Override
            public void result(int confirmCancelType, int action) {
                // 1 = confirmed
                if (confirmCancelType==1) {
                    deleteAiDiscern();
                }
            }
        });
        mAiTipDialog = new AiTipDialog(mContext);
        mAiTipDialog.setOkListenner(new AiTipDialog.OkListenner() {
            @Override
            public void ok() {
                // This tip dialog is set up here but never shown in this class.
                finish();
            }
        });

        // The baseline is built from the label text after the defaults above are applied, so
        // placeholder labels are part of it.
        String _name = tv_name_status.getText().toString().trim();
        String _identity = tv_identity_status.getText().toString().trim();
        String _audioName = tv_welcome_status.getText().toString().trim();
        sb.append(_name).append(_identity).append(_audioName);
        isUploadMusic = false;


        ai_discern_edit_alarm_ba = (ButtonArrow) findViewById(R.id.ai_discern_edit_alarm_ba);
        ai_discern_edit_alarm_ba.setOnClickListener(this);
        // Hidden for every action except ACTION_AUTO_EDIT.
        ai_discern_edit_alarm_ba.setVisibility(action==ACTION_AUTO_EDIT?View.VISIBLE:View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ai_discern_edit_alarm_ba.setTextColor(this.getResources().getColor(com.common.R.color.main_blue),14);
        // Runs on every onStart, so the reminder label refreshes after returning from
        // AiRemindActivity.
        ai_discern_edit_alarm_ba.setText(NewPushUtils.getFacePushType(this,nameIdAi,userid,did));

    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ai_discern_edit_alarm_ba:
            NewPushUtils.toAiRemind(this, AiRemindActivity.class,KEY,nameIdAi,authkey,userid,did);
            break;
        case R.id.ll_back: //返回
            // Passing false means no progress dialog and no finish inside the upload; this branch
            // finishes right away, and any sent requests are removed in onDestroy.
            uploadAiDiscernInfo(false);
            finish();
            break;
        case R.id.ll_delete:
            if (mAIDisscernDeleteDialog!=null && !mAIDisscernDeleteDialog.isShowing()) {
                mAIDisscernDeleteDialog.show();
            }
            break;
        case R.id.rl_name: //名称
            Intent intent_name = new Intent(mContext,AISetIdentityActivity.class);
            intent_name.putExtra("flag", 0);
            // The "not set" placeholder is sent as "" so the child screen starts with an empty
            // field.
            String name = tv_name_status.getText().toString().trim();
            intent_name.putExtra("name", name.equals(getResources().getString(com.common.R.string.camera_main_start_pwd_notset))?"":name);
            // Request codes 1012, 1013 and 1015 match the result codes onActivityResult switches
            // on.
            startActivityForResult(intent_name, 1012);
            break;
        case R.id.rl_identity: //身份
            Intent intent_identity = new Intent(mContext,AISetIdentityActivity.class);
            intent_identity.putExtra("flag", 1);
            String identity = tv_identity_status.getText().toString().trim();
            intent_identity.putExtra("name", identity.equals(getResources().getString(com.common.R.string.camera_main_start_pwd_notset))?"":identity);
            startActivityForResult(intent_identity, 1013);
            break;
        case R.id.rl_welcome: //欢迎语
            Intent intent_welcome = new Intent(mContext,VoiceMagtActivity.class);
            intent_welcome.putExtra("did", did);
            intent_welcome.putExtra("pwd", pwd);
            String welcome = tv_welcome_status.getText().toString().trim();
            intent_welcome.putExtra("file", welcome.equals(getResources().getString(com.common.R.string.camera_main_start_pwd_notset))?"":welcome);
            intent_welcome.putExtra("source", "choose");
            // Opens the voice picker in choose mode; its returned file name and url come back
            // under result code 1015.
            intent_welcome.putExtra("alarm_type", 7);
            startActivityForResult(intent_welcome, 1015);
            break;
        case R.id.rl_sample: //参考图片
            Intent gotoFaceChooseLibray = new Intent(this,AIFaceChooseLibraryActivity.class);
            gotoFaceChooseLibray.putExtra("did",did);
            gotoFaceChooseLibray.putExtra("name",this.name);
            gotoFaceChooseLibray.putExtra("pwd",pwd);
            gotoFaceChooseLibray.putExtra("nameIdAi",nameIdAi);
            // Started without a result, so changes made in the library do not update this screen.
            startActivity(gotoFaceChooseLibray);
            break;
        case R.id.ok: //保存
            // The dialog stays up until a success reply dismisses it or its 30-second timeout
            // calls onTimeOut.
            startProgressDialog();
            // With no changes the upload finishes at once, since the label comparison finds
            // nothing to send.
            uploadAiDiscernInfo(true);
            break;
        default:
            break;
        }
    }

    @Override
    public void onTimeOut(Dialog dialog) {
        // Reached when no success reply arrived within the 30000 ms given in startProgressDialog;
        // the screen closes without a result.
        Toast.makeText(mContext, getString(com.common.R.string.sensor_edit_falie), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Branches on resultCode, not requestCode, so the child screens must return 1012, 1013 or
        // 1015 as their result code for a label to change.
        switch (resultCode) {
        case 1012://编辑昵称
            // An empty returned value puts back the "not set" placeholder, which
            // uploadAiDiscernInfo later maps to the default name or "".
            String name = data.getStringExtra("name");
            if (name!=null && !name.isEmpty()) {
                tv_name_status.setText(name);
            }else{
                tv_name_status.setText(com.common.R.string.camera_main_start_pwd_notset);
            }
            break;
        case 1013://编辑组别
            String identity = data.getStringExtra("name");
            if (identity!=null && !identity.isEmpty()) {
                tv_identity_status.setText(identity);
            }else{
                tv_identity_status.setText(com.common.R.string.camera_main_start_pwd_notset);
            }
            break;
        case 1015://选择欢迎语
            String url = data.getStringExtra("url");
            if (AiConfig.debugUI) {
                LogTools.debug("ai_ui_camera_config","url="+url+", filename="+data.getStringExtra("file"));
            }
            // audioPath is replaced even when the returned url is null; it is the path sent with
            // upload_music.
            audioPath = url;
            String audioName = data.getStringExtra("file");
            if (audioName!=null && !audioName.isEmpty()) {
                tv_welcome_status.setText(audioName);
            }else{
                tv_welcome_status.setText(com.common.R.string.camera_main_start_pwd_notset);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same path as the back row: upload without a dialog, then finish before super handles
            // the key.
            uploadAiDiscernInfo(false);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created on the main thread during construction, so messages run on the main looper.
     */
    protected Handler rHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Messages that arrive after the activity is gone are dropped, so no dismiss or finish
            // runs on a dead screen.
            if (!SystemUtil.checkActivityIsSurvive(AIDiscernEditActivity.this)) {
                return;
            }

            if (msg.what==CREATE_UPLOAD_SUCCESS) {
                // Sent about one second after a success toast, so the toast shows before the
                // screen closes.
                stopProgressDialog();
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopProgressDialog();
        // Drops any pending requests for this device, including the upload_music request queued
        // with a one-second delay.
        AiHelper.removeRequest(did,AiConfig.AI_CMD.upload_info);
        AiHelper.removeRequest(did,AiConfig.AI_CMD.upload_music);
        AiHelper.removeRequest(did,AiConfig.AI_CMD.delete_nameid);
    }

    private void uploadAiDiscernInfo(boolean isF) {
        String _name = tv_name_status.getText().toString().trim();
        String _identity = tv_identity_status.getText().toString().trim();
        String _audioName = tv_welcome_status.getText().toString().trim();
        StringBuffer sb_new = new StringBuffer();
        // Joined in the same order as the baseline so a plain string comparison detects an edit to
        // any label.
        sb_new.append(_name).append(_identity).append(_audioName);

        if (AiConfig.debugUI) {
            LogTools.debug("ai_ui_camera_config", "(UI)：name=" + _name + ", identity=" + _identity + ", audioName=" + _audioName);
        }

        // Uploads if the labels changed or the shown name differs from nameAi; e.g. opening with
        // no name gives nameAi "" but a default label such as the ai_ai string plus "1", so every
        // close uploads.
        if (!sb.toString().equals(sb_new.toString()) || !nameAi.equals(_name)) {
            if (AiConfig.debugUI) {
                LogTools.debug("ai_ui_camera_config", "(UI)：upload!!!!!!!!!");
            }
            // Normalization: an empty or placeholder name becomes the default name, while empty
            // identity or audio becomes "".
            if (_name==null || _name.isEmpty() || _name.equals(getResources().getString(com.common.R.string.camera_main_start_pwd_notset))) { _name=getResources().getString(com.common.R.string.ai_ai)+1; }
            if (_identity==null || _identity.isEmpty() || _identity.equals(getResources().getString(com.common.R.string.camera_main_start_pwd_notset))) { _identity = ""; }
            if (_audioName==null || _audioName.isEmpty() || _audioName.equals(getResources().getString(com.common.R.string.camera_main_start_pwd_notset))) { _audioName=""; }

            // Audio goes up only if its normalized name differs from the one passed in; otherwise
            // only upload_info is sent.
            if (!audioNameAi.equals(_audioName)) {
                isUploadMusic = true;
                if (AiConfig.debugUI) {
                    LogTools.debug("ai_ui_camera_config", "(API)：upload music did=" + did + ", nameIdAi=" + nameIdAi + ", audioName=" + _audioName + ", audioPath="+audioPath);
                }
                AiHelper.apply(new AiRequest.Builder()
                        .setSurport(true)
                        .setUid(did)
                        .setPwd(pwd)
                        .setListen(msgListen)
                        .setNameId(nameIdAi)
                        .setAudioName(_audioName)
                        .setPathImage(audioPath)
                        .setDelayMsExe(1000)
                        .setCmd(AiConfig.AI_CMD.upload_music)
                        .build()
                );
            }

            if (AiConfig.debugUI) {
                LogTools.debug("ai_ui_camera_config","(API)：upload info did="+did+", nameIdAi="+nameIdAi + ", name="+_name+", identity="+_identity);
            }
            // upload_info is sent on every detected change, with the normalized name and identity.
            AiHelper.apply(new AiRequest.Builder()
                    .setSurport(true)
                    .setUid(did)
                    .setPwd(pwd)
                    .setListen(msgListen)
                    .setNameId(nameIdAi)
                    .setName(_name)
                    .setIdentity(_identity)
                    .setCmd(AiConfig.AI_CMD.upload_info)
                    .build()
            );
            resultName = _name;
            resultIdentity = _identity;
            resultAudioName = _audioName;

            Intent intent = new Intent();
            intent.putExtra("nameid", nameIdAi);
            intent.putExtra("name", _name);
            intent.putExtra("identity", _identity);
            intent.putExtra("audioName", _audioName);
            intent.putExtra("action", action);
            // Result code 2 carries the new values; delete uses code 1 in msgCallBack.
            setResult(2, intent);

            // Manager-launched edits also store the values in AIDiscernActivity's static resume
            // fields for that screen to read.
            if (action==AIDiscernEditActivity.ACTION_MANAGER_EDIT) {
                AIDiscernActivity.isResume = true;
                AIDiscernActivity.resumeNameId = nameIdAi;
                AIDiscernActivity.resumeName = _name;
                AIDiscernActivity.resumeIden = _identity;
                AIDiscernActivity.resumeAudioName = _audioName;
                AIDiscernActivity.resumePath = url;
                AIDiscernActivity.resumeAudioPath = audioPath;
            }
        }
        else if(isF){
            finish();
        }
    }

    /**
     * Uses only the device id and name id, no password; success is handled under delete_nameid in
     * msgCallBack.
     */
    private void deleteAiDiscern() {
        if (AiConfig.debugUI) {
            LogTools.debug("ai_ui_camera_config","(API)：delete nameid did="+did+", nameIdAi="+nameIdAi);
        }
        AiHelper.apply(new AiRequest.Builder()
                .setSurport(true)
                .setUid(did)
                .setListen(msgListen)
                .setNameId(nameIdAi)
                .setCmd(AiConfig.AI_CMD.delete_nameid)
                .build()
        );
    }

    private void startProgressDialog() {
        if (progressDialog == null) {
            // Created once and reused; a 30000 ms timeout reports to onTimeOut on this activity.
            progressDialog = CustomProgressDialog.createDialog(mContext, 30000L,this);
            progressDialog.setActivity(this);
        }
        // Showing a dialog on a finishing activity is skipped.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    private void stopProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Cleared so the next startProgressDialog builds a new dialog.
            progressDialog = null;
        }
    }

    /**
     * Replies for other devices are ignored by the uid check; any exception in handling is only
     * printed.
     */
    class msgCallBack implements AiDealNotify {

        @Override
        public void notify(final NotifyAiBean aiBean) {
            try {
                if (aiBean.getUid().equals(did)) {
                    switch (aiBean.getCmd()) {
                        case upload_info:
                            // Only action code 4 counts for upload_info, and its success only
                            // closes the screen when no audio upload was sent.
                            if (aiBean.getAction() == 4) {
                                if (!isUploadMusic && aiBean.isSuccess()) {
                                    // The toast is posted to the UI thread because notify is not
                                    // assumed to run there.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showCustomToast(AIDiscernEditActivity.this,getResources().getString(com.common.R.string.ai_info_upload_save_success),1);
                                        }
                                    });
                                    rHandler.sendEmptyMessageDelayed(CREATE_UPLOAD_SUCCESS, 1000);
                                }
                            }
                            break;
                        case upload_music:
                            // Action code 8 marks the audio reply; its success closes the screen
                            // whether or not upload_info has replied.
                            if (aiBean.getAction() == 8) {
                                if (aiBean.isSuccess()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showCustomToast(AIDiscernEditActivity.this,getResources().getString(com.common.R.string.ai_info_upload_save_success),1);
                                        }
                                    });
                                    rHandler.sendEmptyMessageDelayed(CREATE_UPLOAD_SUCCESS, 1000);
                                }
                            }
                            break;
                        case delete_nameid:
                            // Action code 2 marks the delete reply; on success the deleted name id
                            // goes back with result code 1 and the screen closes at once.
                            if (aiBean.getAction() == 2) {
                                if (aiBean.isSuccess()) {
                                    Intent intent = new Intent();
                                    intent.putExtra("nameid", aiBean.getNameId());
                                    setResult(1, intent);
                                    finish();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

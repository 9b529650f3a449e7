/*
 * Records a voice clip by holding a button, lets the user preview or redo it, then saves and
 * uploads it. initData starts the audio-permission check, whose answer comes back through accept,
 * reads the user id and login token, and starts AudioUtil. Pressing opens a RecordingDialog;
 * releasing after more than one second ends it with cancel(true), and the dialog delivers the
 * bytes to onCancel, which enables saving and blocks new recordings through state. saveFile asks
 * for a tag, encodes AudioUtil.AudioTemp into a file named from it and asks the presenter for a
 * voice token; the presenter reports uploadSucces or uploadFailure.
 */
package vstc.CSAIR.activity.voicemagt.view;

import android.app.Dialog;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.R;
import com.common.mvp.MVPBaseActivity;
import com.common.util.IntentUtil;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.PermissionUtils;
import com.common.util.ViewUtils;
import com.common.view.dialog.CommonDialog;
import com.common.view.dialog.InputDialog;

import vstc.CSAIR.activity.voicemagt.contract.VoiceRecordContract;
import vstc.CSAIR.activity.voicemagt.presenter.VoiceRecordPresenter;
import vstc.CSAIR.activity.voicemagt.util.AudioUtil;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.utils.LogTools;

import vstc2.nativecaller.NativeCaller;

/**
 * 录音界面
 */
public class VoiceRecordActivity extends MVPBaseActivity<VoiceRecordPresenter> implements VoiceRecordContract.View, View.OnTouchListener, RecordingDialog.OnCancelListener {

    private ConstraintLayout voice_record_ll;
    private TextView voice_record_tv_hint, voice_record_tv_again, voice_record_tv_voice, voice_record_tv_voice_ui;
    private ImageView voice_record_tv_recording;
    /**
     * Press and release times in milliseconds; their difference decides whether a clip is long
     * enough and is shown as its length.
     */
    private long startTime, endTime;
    /**
     * Null until a recording is delivered; saveFile and backBt use it to decide whether there is a
     * clip to save or lose.
     */
    private byte[] bytes;
    private RecordingDialog mRecordingDialog;
    /**
     * False until the presenter answers through accept; touches are refused while false.
     */
    private boolean permissions;
    /**
     * True while a new recording may start; onCancel sets it false and the "again" button sets it
     * back.
     */
    private boolean state = true;
    private String userid;
    private String authkey;
    private LoginTokenDB loginDB;

    @Override
    protected void initBundleData(Intent intent) {

    }

    @Override
    protected void initView() {
        toolbar.setRightBt(getString(R.string.smart_camera_defense_addsave), this);
        // 0x50ffffff is a semi-transparent white that makes Save look disabled until onCancel sets
        // it to full white.
        toolbar.right_tv_btn.setTextColor(0x50ffffff);
        voice_record_tv_hint = findViewById(vstc.CSAIR.client.R.id.voice_record_tv_hint);
        voice_record_tv_voice_ui = findViewById(vstc.CSAIR.client.R.id.voice_record_tv_voice_ui);
        voice_record_ll = initById(vstc.CSAIR.client.R.id.voice_record_ll);
        voice_record_tv_voice = initById(vstc.CSAIR.client.R.id.voice_record_tv_voice);
        voice_record_tv_recording = initById(vstc.CSAIR.client.R.id.voice_record_tv_recording);
        voice_record_tv_again = initById(vstc.CSAIR.client.R.id.voice_record_tv_again);
    }

    @Override
    protected void initData() {
        PermissionUtils.checkAudioPermission(this);
        mPresenter.geiPermissions(this);

        toolbar.left_btn.setOnClickListener(this);
        toolbar.setRightBt(getString(R.string.smart_camera_defense_addsave), this);
        voice_record_tv_recording.setOnTouchListener(this);

        // The user id defaults to ""; the token database is opened only around the one lookup and
        // closed again.
        userid = MySharedPreferenceUtil.getString(this,"userid","");
        loginDB = new LoginTokenDB(getApplicationContext());
        loginDB.open();
        authkey = loginDB.getLastLoginToken("dralenex",MySharedPreferenceUtil.getString(this,"accountname",""));
        loginDB.close();
        // Audio is started here, before any press can start a recording.
        AudioUtil.getInstance().startAudio();
    }

    @Override
    public void onCancel(byte[] bytes) {
        // Called by RecordingDialog with the recorded data; this unlocks Save and preview.
        LogTools.debug("voice","data len="+(bytes!=null?bytes.length:"null"));
        this.bytes = bytes;
        toolbar.right_tv_btn.setTextColor(getResources().getColor(R.color.color_ffffff));
        voice_record_ll.setVisibility(View.VISIBLE);
        voice_record_tv_again.setVisibility(View.VISIBLE);
        // Integer division gives whole seconds: 2500 ms shows "2".
        voice_record_tv_voice.setText((endTime - startTime) / 1000 + "");
        state = false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Without audio permission every touch only shows a message.
        if (!permissions) {
            ViewUtils.showMessage(R.string.audio_init_fail);
            return false;
        }
        // While a clip is held, touches are ignored until "again" is pressed.
        if (!state) {
            return false;
        }

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTime = System.currentTimeMillis();
                voice_record_tv_hint.setVisibility(View.GONE);
                voice_record_tv_voice_ui.setVisibility(View.VISIBLE);
                voice_record_tv_recording.setBackgroundResource(vstc.CSAIR.client.R.mipmap.ic_in_record);
                mRecordingDialog = new RecordingDialog(this, this);
                mRecordingDialog.show();
                break;
            case MotionEvent.ACTION_UP:
                endTime = System.currentTimeMillis();
                // 1000 ms or less is too short: the dialog is cancelled without the flag and the
                // start state is restored. Example: 1001 ms is accepted and the dialog is told to
                // deliver its data.
                if ((endTime - startTime) <= 1000) {
                    voice_record_tv_hint.setVisibility(View.VISIBLE);
                    voice_record_tv_recording.setBackgroundResource(vstc.CSAIR.client.R.mipmap.ic_start_record);
                    if (mRecordingDialog != null)
                        mRecordingDialog.cancel();
                    ViewUtils.showMessage(R.string.talk_too_short);
                } else {
                    voice_record_tv_recording.setBackgroundResource(vstc.CSAIR.client.R.mipmap.ic_end_record);
                    if (mRecordingDialog != null)
                        mRecordingDialog.cancel(true);
                }
                voice_record_tv_voice_ui.setVisibility(View.GONE);
                break;
        }

        return false;
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case com.pay.library.R.id.left_btn://返回
                backBt();
                break;
            case vstc.CSAIR.client.R.id.voice_record_tv_voice://试听
                // Preview plays the held bytes; before any recording this passes null.
                AudioUtil.getInstance().setWAVByte(0, bytes);
                break;
            case vstc.CSAIR.client.R.id.voice_record_tv_again://重新录制
                // Only the view and state are reset; bytes keeps the old clip, so Save and Back
                // still treat it as pending until a new recording replaces it.
                state = true;
                voice_record_ll.setVisibility(View.GONE);
                voice_record_tv_again.setVisibility(View.GONE);
                voice_record_tv_hint.setVisibility(View.VISIBLE);
                voice_record_tv_recording.setBackgroundResource(vstc.CSAIR.client.R.mipmap.ic_start_record);
                break;
            case com.pay.library.R.id.right_tv_btn://操作
                saveFile();
                break;
        }
    }

    /**
     * 退出操作
     */
    public void backBt() {
        // With no clip the screen closes at once; otherwise the user must confirm losing it.
        if(bytes==null){
            finish();
        }else{
            new CommonDialog(this, new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        finish();
                    }
                }
            }).setContent(getString(R.string.voice_not_saved_prompt)).setNegativeButton().show();
        }
    }

    public void saveFile() {
        // With a clip, the tag entered becomes the name of the encoded file, and the token request
        // starts the upload; without one Save just closes.
        if (bytes != null) {
            new InputDialog(this, new InputDialog.OnCBindListener() {
                @Override
                public void onClick(Dialog dialog, String getEditText, boolean canle_or_confirm) {
                    LogTools.debug("voice","save file text="+(getEditText!=null?getEditText:"null"));
                    shwoProgress();
                    NativeCaller.EncodeG711WAV(AudioUtil.AudioTemp,AudioUtil.setAudioFile(getEditText));
                    mPresenter.getVoicetoken(userid,authkey);
                    dialog.cancel();
                }
            }).setTitle(getString(R.string.please_enter_voice_tag)).show();
        } else {
            finish();
        }
    }

    @Override
    public void accept(boolean b) {
        // Permission answer from the presenter; it gates onTouch.
        permissions = b;
    }

    /**
     * 上传成功
     */
    @Override
    public void uploadSucces() {
        LogTools.debug("voice","upload succes");
        // Hands control back to the calling screen through IntentUtil.returnResult.
        IntentUtil.returnResult(this);
    }

    /**
     * 上传失败
     */
    @Override
    public void uploadFailure() {
        LogTools.debug("voice","upload failure!!!");
        // The message is posted to the UI thread so it works when the presenter reports from
        // another thread; the screen still closes right after.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessage(R.string.voice_save_failed);
            }
        });
        finish();
    }

    /**
     * 加载中
     */
    @Override
    public void shwoProgress() {
        showDialog();
    }

    /**
     * 取消加载
     */
    @Override
    public void cancelProgress() {
        dismissDialog();
    }

    /**
     * 初始化Presenter
     */
    @Override
    protected VoiceRecordPresenter getPresenter() {
        return new VoiceRecordPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化布局
     */
    @Override
    protected int getLayout() {
        return vstc.CSAIR.client.R.layout.activity_voice_record;
    }
}

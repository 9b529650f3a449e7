/*
 * Shows the voice list for a device and lets the user pick, add or delete entries, then hands the
 * chosen sound back to the caller. initBundleData reads the extras, initListView builds the list
 * with an "add" footer, and initData points VoiceCgiHelper at the device and asks the presenter
 * for the list. onResume asks the device for its current file name, and check() decides whether
 * the local-file row shows that name. After a recording or synthesis screen returns OK, a
 * 15-second TimeCountUtil polls the list through onTick until onSucces sees a longer list. Adapter
 * row clicks and the local-file screen both set url and fileName, which setResultData returns with
 * code 1015 for alarm types 0 and 7.
 */
package vstc.CSAIR.activity.voicemagt.view;

import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.common.itf.ActionCall;
import com.common.mvp.MVPBaseActivity;
import com.common.util.IntentUtil;
import com.common.util.LanguageUtil;
import com.common.util.TimeCountUtil;
import com.common.util.ViewUtils;
import com.common.view.button.ButtonArrow;
import com.common.view.dialog.CenterMenuDialog;
import com.common.view.recyclerview.LQRRecyclerView;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.activity.voicemagt.adapter.VoiceMagtAdapter;
import vstc.CSAIR.activity.voicemagt.contract.VoiceMagtContract;
import vstc.CSAIR.activity.voicemagt.entity.VoiceEntity;
import vstc.CSAIR.activity.voicemagt.presenter.VoiceMagtPresenter;
import vstc.CSAIR.activity.voicemagt.util.AudioUtil;
import vstc.CSAIR.bean.ai.AiVoiceBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.helper.ai.LocalVoiceDownloadHelper;
import vstc.CSAIR.helper.ai.VoiceCgiHelper;
import vstc.CSAIR.rx.RxOnFinishListenner;
import vstc.CSAIR.utils.LogTools;

/**
 * 声音管理
 */
public class VoiceMagtActivity extends MVPBaseActivity<VoiceMagtPresenter> implements VoiceMagtContract.View, TimeCountUtil.OnCountListener, VoiceMagtAdapter.OnItemListener {

    ImageView voice_magt_add_ba_iv_selected;
    EditText voice_magt_add_ba_hint;
    private LQRRecyclerView voice_magt_rlv;
    private ButtonArrow voice_magt_ba_locality, voice_magt_add_ba;
    /**
     * The same list object is given to the adapter in initListView and is afterwards only changed
     * in place (clear/addAll/remove), so the adapter keeps seeing the current entries.
     */
    private List<VoiceEntity> list = new ArrayList<>();
    private VoiceMagtAdapter adapter;

    /**
     * Only types 0 and 7 check the original file on start and return a result on exit; a missing
     * extra gives 0.
     */
    private int alarm_type = 0;
    private String did;
    private String pwd;
    private String orginFileNameString;

    /**
     * url and fileName are what setResultData sends back; they are set by an adapter row click
     * (onClick) or by the local-file screen's result.
     */
    private String url = "";
    private String fileName = "";
    /**
     * tempName is the device's current file name, used to reselect that row after a list refresh
     * and to run check().
     */
    private String tempName = "";
    private TimeCountUtil mTimeCountUtil;

    /**
     * Request codes for the two "add" screens; the local-file screen uses 1015 instead.
     */
    private final int RECORD_RESULT = 1;//录音结果返回
    private final int SYNTHETIC_RESULT = 2;//文字转语音结果返回
    private boolean isLocalVoice = false;//本地是否有此文件

    @Override
    protected void initBundleData(Intent intent) {
        alarm_type = intent.getIntExtra("alarm_type", 0);
        did = intent.getStringExtra("did");
        pwd = intent.getStringExtra("pwd");
        orginFileNameString = intent.getStringExtra("file");
        // Seeding tempName with the original file lets onSucces preselect it even before
        // onResume's device query answers.
        if (orginFileNameString != null)
            tempName = orginFileNameString;
        LogTools.debug("voice", "init data alarm_type=" + alarm_type + ", did=" + did + ", orginFileNameString=" + orginFileNameString);
    }

    @Override
    protected void initView() {
        voice_magt_ba_locality = initById(R.id.voice_magt_ba_locality);
        toolbar.left_btn.setOnClickListener(this);
        initListView();
    }

    /**
     * 初始化列表
     */
    public void initListView() {
        voice_magt_rlv = findViewById(R.id.voice_magt_rlv);
        // The adapter also gets the presenter and this activity as its item listener, so row
        // clicks arrive in onClick and deletes in onDelSucces.
        adapter = new VoiceMagtAdapter(list, did, alarm_type, this, mPresenter);
        voice_magt_rlv.setAdapter(adapter);

        View include_voice_magt = ViewUtils.getView(this, R.layout.include_voice_magt);
        voice_magt_add_ba_iv_selected = include_voice_magt.findViewById(R.id.voice_magt_add_ba_iv_selected);
        // When a device id is given, the footer's selection mark is hidden.
        if (!TextUtils.isEmpty(did)) {
            voice_magt_add_ba_iv_selected.setVisibility(View.INVISIBLE);
        }

        voice_magt_add_ba = include_voice_magt.findViewById(R.id.voice_magt_add_ba);
        voice_magt_add_ba_hint = include_voice_magt.findViewById(R.id.voice_magt_add_ba_hint);
        voice_magt_add_ba.setArrowHidden();
        voice_magt_add_ba.setNameColor(getResources().getColor(R.color.main_blue));
        voice_magt_add_ba.setOnClickListener(this);

        // As a footer, the "add" row always stays below the last voice entry.
        adapter.addFooterView(include_voice_magt);

        // The hint under the "add" row is hidden when the app language is Korean.
        voice_magt_add_ba_hint.setVisibility(LanguageUtil.isKRLanguage() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initData() {
        // Sets the device id and password on the shared helper so later VoiceCgiHelper calls, such
        // as the status query in onResume, address this device.
        VoiceCgiHelper.l().setParams(did, pwd);
        voice_magt_ba_locality = initById(R.id.voice_magt_ba_locality);
        shwoProgress();
        // Type 0 means a plain load: onSucces shows the upload-success toast only for type 1.
        mPresenter.getVoiceList(0);

        if (alarm_type == 7 || alarm_type == 0) {
            // An empty or missing original name is not checked, so the local row keeps its layout
            // text.
            if (orginFileNameString != null && !orginFileNameString.equals("")) {
                check(orginFileNameString);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; the callback replaces tempName with the name the device reports
        // for this alarm type and checks it locally.
        VoiceCgiHelper.l().getRsumeStatus(alarm_type, new ActionCall<AiVoiceBean>() {
            @Override
            public void call(AiVoiceBean aiVoiceBean) {
                tempName = aiVoiceBean.getFilename();
                LogTools.debug("voice", "get cgi file tempName=" + tempName);
                check(tempName);
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResultData();
        super.onBackPressed();
    }

    /**
     * 设置结果并退出页面
     */
    private void setResultData() {
        if (alarm_type == 7 || alarm_type == 0) {
            LogTools.debug("voice", "result fileName=" + fileName + ", orginFileNameString=" + orginFileNameString + ", url=" + url);
            // The "file" extra falls back to orginFileNameString when fileName is null; url stays
            // "" if nothing was picked.
            setResult(1015, new Intent().putExtra("url", url).putExtra("file", fileName == null ? orginFileNameString : fileName));
            if (fileName == null) {
                fileName = orginFileNameString;
            }
            setResult(1015, new Intent().putExtra("url", url).putExtra("file", fileName));
        }
        // Other alarm types close without setting a result.
        finish();
    }

    /**
     * 页面结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the local-file screen: clearing adapter.position removes the list highlight
        // so only the local file counts as chosen.
        if (requestCode == 1015 && resultCode == RESULT_OK) {
            url = data.getStringExtra("url");
            fileName = data.getStringExtra("file");
            adapter.position = -1;
            adapter.notifyDataSetChanged();
            // Appending "" makes a null fileName show as the text "null" instead of throwing.
            voice_magt_ba_locality.setText(fileName + "");
            LogTools.debug("voice", "local: result fileName=" + fileName + ", url=" + url);
        }

        // A new voice was added on another screen; progress stays up and a 15-second countdown
        // starts, whose ticks poll the list until the new entry appears.
        if ((requestCode == RECORD_RESULT || requestCode == SYNTHETIC_RESULT) && resultCode == RESULT_OK) {
            shwoProgress();
            mTimeCountUtil = new TimeCountUtil(this, 15 * 1000);
        }
    }

    /**
     * 页面点击事件
     */
    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case com.pay.library.R.id.left_btn:
                setResultData();
                break;
            case R.id.voice_magt_add_ba://添加
                // This local list holds only the two menu labels: position 0 opens recording, 1
                // opens text synthesis.
                List<String> list = new ArrayList<>();
                list.add(getString(R.string.voice_recording));
                list.add(getString(R.string.text_synthes));
                new CenterMenuDialog(this, list, new CenterMenuDialog.OnMenuListener() {
                    @Override
                    public void onMenuClick(Dialog dialog, String text, int position) {
                        if (position == 0) {
                            IntentUtil.startActivityForResult(VoiceMagtActivity.this, VoiceRecordActivity.class, RECORD_RESULT);
                        } else if (position == 1) {
                            IntentUtil.startActivityForResult(VoiceMagtActivity.this, VoiceSyntheticActivity.class, SYNTHETIC_RESULT);
                        }
                        dialog.cancel();
                    }
                }).setTitle(getString(R.string.recording)).show();
                break;
            case R.id.voice_magt_ba_locality://本地录音
                // The local screen gets the original file name, not the current selection, and
                // answers with request code 1015.
                Intent intent = new Intent(this, VoiceLocalActivity.class);
                intent.putExtra("alarm_type", alarm_type);
                intent.putExtra("did", did);
                intent.putExtra("pwd", pwd);
                intent.putExtra("file", orginFileNameString);
                startActivityForResult(intent, 1015);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown stops onTick from polling after the screen is gone; shared
        // audio playback is also cleared and stopped.
        if (mTimeCountUtil != null)
            mTimeCountUtil.cancel();

        AudioUtil.getInstance().clearAudio();
        AudioUtil.getInstance().stopAudio();
    }

    /**
     * 检查本地是否有AI声音文件
     */
    public void check(String voicename) {
        // Asynchronous: if the file exists locally its name is shown on the local row, otherwise
        // setLocalFileName("0") puts the "not set" text there.
        LocalVoiceDownloadHelper.l().isLocalVoice(voicename,new RxOnFinishListenner<Boolean>() {
            @Override
            public void onFinish(Boolean b) {
                isLocalVoice = b;
                if (isLocalVoice) {//本地有
                    voice_magt_ba_locality.setText(voicename);
                } else {//本地缺失
                    setLocalFileName("0");
                }
            }
        });
    }

    /**
     * 设置文件名
     */
    public void setLocalFileName(String tempName) {
        LogTools.debug("voice", "local: set tempName=" + tempName);
        // isAre gives the index of the name in the list or -1; the name is shown only when it is
        // non-empty, not "0" and not among the list entries. Example: "0" falls to the else branch
        // and shows the "not set" string.
        int are = adapter.isAre(tempName);
        if (!tempName.equals("") && are == -1 && !tempName.equals("0")) {
            voice_magt_ba_locality.setText(tempName);
            check(orginFileNameString);
        } else {
            voice_magt_ba_locality.setText(getResources().getString(R.string.camera_main_start_pwd_notset));
        }
    }

    @Override
    public void onSucces(int type, List<VoiceEntity> list) {
        LogTools.debug("voice", "auto: update data=" + (list != null ? list.size() : "null"));
        // Only a longer list is accepted. Example: 3 entries before recording, a poll returning 3
        // is ignored and polling goes on; a poll returning 4 stops the timer and replaces the
        // list.
        if (list.size() > this.list.size()) {//添加成功
            dismissDialog();
            if (mTimeCountUtil != null) {
                mTimeCountUtil.cancel();
            }
            if (type == 1)
                ViewUtils.showMessage(R.string.ai_info_upload_save_success);
            this.list.clear();
            this.list.addAll(list);
            // Reselects the device's current file if it is in the new list; otherwise the previous
            // selection index is left as is.
            int are = adapter.isAre(tempName);
            if (are != -1) {
                adapter.position = are;
            }
            adapter.notifyDataSetChanged();
            check(tempName);
            return;
        }
    }

    @Override
    public void onDelSucces(int position) {
        LogTools.debug("voice", "auto: delete position=" + position);
        dismissDialog();
        // position is the adapter index of the deleted row; the selection is cleared since indexes
        // after it shift down.
        list.remove(position);
        adapter.position = -1;
        adapter.notifyDataSetChanged();
        showMessage(R.string.smart_sensor_delete_success);
    }

    @Override
    public void onError(String error) {
        dismissDialog();
    }

    @Override
    public void onTick(int tick) {
        // Each tick polls with type 1; when the count reaches 0 the progress is closed and the
        // timer stopped, even if no new entry arrived.
        mPresenter.getVoiceList(1);
        if (tick <= 0) {
            dismissDialog();
            if (mTimeCountUtil != null) {
                mTimeCountUtil.cancel();
            }
        }
    }

    @Override
    public void onClick(String url, String tempName) {
        // Called by the adapter on a row click; these values are what setResultData returns.
        this.url = url;
        this.fileName = tempName;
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
    protected VoiceMagtPresenter getPresenter() {
        return new VoiceMagtPresenter(this);
    }

    /**
     * 初始化布局
     */
    @Override
    protected int getLayout() {
        return R.layout.activity_voice_magt;
    }

}

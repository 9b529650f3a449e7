/*
 * Lists the alarm sounds loaded by LocalVoiceDownloadHelper for one device and alarm type, with a
 * none entry first, and marks the sound in use. initData gives the device credentials to
 * VoiceCgiHelper, shows a progress dialog and loads the list. On success it selects an entry from
 * the file name passed in, then asks the device for its current setting, which can move the
 * selection. Tapping an entry that has a file name sets its url and name as this activity's
 * result.
 */
package vstc.CSAIR.activity.voicemagt.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.common.base.BaseAbsActivity;
import com.common.itf.ActionCall;
import com.common.util.ViewUtils;
import com.common.view.recyclerview.LQRRecyclerView;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.activity.voicemagt.adapter.LocalVoiceAdapter;
import vstc.CSAIR.activity.voicemagt.util.AudioUtil;
import vstc.CSAIR.bean.ai.AiLocalVoiceBean;
import vstc.CSAIR.bean.ai.AiVoiceBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.helper.ai.LocalVoiceDownloadHelper;
import vstc.CSAIR.helper.ai.VoiceCgiHelper;
import vstc.CSAIR.rx.RxCallBack;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.recordsliderview.utils.DialogUtils;

/**
 * 系统默认铃声
 */
public class VoiceLocalActivity extends BaseAbsActivity implements LocalVoiceAdapter.OnItemListener {

    private ProgressDialog dismissCustomDialog;
    private int alarm_type = 0;
    private LocalVoiceAdapter adapter;
    private LQRRecyclerView local_voice_rlv;
    private List<AiLocalVoiceBean> localVoiceBeans = new ArrayList<>();
    private String did;
    private String pwd;
    private String url = null;
    private String fileName = null;
    /**
     * File name passed in under "file". It sets the preselection for alarm types 0 and 7 and is
     * the name matched for type 6.
     */
    private String orginFileNameString;

    @Override
    protected void initBundleData(Intent intent) {
        alarm_type = intent.getIntExtra("alarm_type", 0);
        did = intent.getStringExtra("did");
        pwd = intent.getStringExtra("pwd");
        orginFileNameString = intent.getStringExtra("file");
        if (orginFileNameString != null) {
            fileName = orginFileNameString;
        }
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_local_voice;
    }

    @Override
    protected void initView() {
        initListView();
    }

    public void initListView() {
        local_voice_rlv = (LQRRecyclerView) findViewById(R.id.local_voice_rlv);
        adapter = new LocalVoiceAdapter(localVoiceBeans, did, alarm_type, this);
        local_voice_rlv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        VoiceCgiHelper.getInstance().setParams(did, pwd);
        // Reads the same extra as initBundleData again, with the same default of 0.
        alarm_type = getIntent().getIntExtra("alarm_type", 0);
        dismissCustomDialog = DialogUtils.showCustomDialog(VoiceLocalActivity.this, "");

        LocalVoiceDownloadHelper.getInstance().load(new RxCallBack<List<AiLocalVoiceBean>>() {
            @Override
            public void onSuccess(List<AiLocalVoiceBean> voiceBeans) {
                LogTools.debug("voice", "get voice for server(local) size=" + (voiceBeans != null ? voiceBeans.size() : "null"));
                localVoiceBeans.clear();
                // The none entry comes first, so each server item sits one index further down than
                // it does in voiceBeans.
                localVoiceBeans.add(new AiLocalVoiceBean(getResources().getString(com.common.R.string.alerm_preset_no), ""));
                localVoiceBeans.addAll(voiceBeans);
                adapter.notifyDataSetChanged();
                /*根据原文件名选中对应项*/
                if (alarm_type == 7 || alarm_type == 0) {
                    adapter.setPosition(adapter.isAre(orginFileNameString));
                }
                VoiceCgiHelper.getInstance().getRsumeStatus(alarm_type, new ActionCall<AiVoiceBean>() {
                    @Override
                    public void call(AiVoiceBean voiceBean) {
                        // An empty device file name keeps the current selection. Otherwise the
                        // first entry whose name equals the file name is selected, and if none
                        // matches the selection stays as it is.
                        if (voiceBean.getFilename().equals("") || localVoiceBeans == null) return;
                        for (int i = 0; i < localVoiceBeans.size(); i++) {
                            String filename = voiceBean.getFilename();
                            // For type 6 the original file name is matched instead of the
                            // device's, and a missing one becomes an empty string.
                            if (alarm_type == 6) filename = orginFileNameString != null ? orginFileNameString : "";
                            if (localVoiceBeans.get(i).getName().equals(filename)) {
                                adapter.setPosition(i);
                                break;
                            }
                        }
                    }
                });
                // The progress dialog closes as soon as the status query is sent, not when the
                // answer arrives.
                dismissCustomDialog.dismiss();
            }

            @Override
            public void onFailed(int code, String json) {
                LogTools.debug("voice", "get voice for server(local) code=" + code + ", json=" + json);
                ViewUtils.showMessage(com.pay.library.R.string.smart_set_link_dialog_network);
                // After a failed load the list stays as it was, empty on the first load, and only
                // a network message is shown.
                dismissCustomDialog.dismiss();
            }
        });
    }

    @Override
    protected void onClickEvent(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // AudioUtil is a shared singleton that outlives this screen, so its player is flushed when
        // the screen is destroyed.
        AudioUtil.getInstance().clearAudio();
    }

    @Override
    public void onClick(String url, String fileName) {
        this.url = url;
        this.fileName = fileName;
        // An empty file name sets no result, so any earlier result stays in place; the activity
        // does not finish here.
        if (!TextUtils.isEmpty(fileName)) {
            Intent intent = new Intent();
            intent.putExtra("url", this.url);
            intent.putExtra("file", this.fileName);
            setResult(RESULT_OK, intent);
        }
    }
}

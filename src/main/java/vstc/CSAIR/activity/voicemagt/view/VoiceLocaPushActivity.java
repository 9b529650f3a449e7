/*
 * Lets the user pick the notification sound from a fixed set of 22 entries or a follow-system row,
 * and returns the choice to the caller. The starting name and channel come from the intent.
 * initData fills the adapter's list from two parallel arrays, and setFileName then marks the
 * current choice. A list pick arrives through onClick and applies its channel at once. The
 * follow-system row resets both values. The back key and the toolbar's left button return fileName
 * and channelId as the result.
 */
package vstc.CSAIR.activity.voicemagt.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.R;
import com.common.base.BaseAbsActivity;
import com.common.util.IntentUtil;
import com.common.util.NotificationVoiceUtil;
import com.common.view.dialog.CommonDialog;
import com.common.view.recyclerview.LQRRecyclerView;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.activity.voicemagt.adapter.VoiceLocaPushAdapter;
import vstc.CSAIR.activity.voicemagt.entity.VoiceEntity;

/**
 * 消息提示音
 */
public class VoiceLocaPushActivity extends BaseAbsActivity implements VoiceLocaPushAdapter.OnItemListener {
    VoiceLocaPushAdapter adapter;
    List<VoiceEntity> list = new ArrayList<>();
    /**
     * key is only passed to the adapter; fileName and channelId hold the current choice and are
     * what the result returns.
     */
    String fileName, channelId, key;
    ImageView iv_selected;
    TextView voice_loca_push, voice_loca_push_tv_text;
    LQRRecyclerView voice_loca_push_rlv;
    /**
     * Display names paired by index with file_Name. Both arrays must keep the same length and
     * order, or initData reads past the end or pairs the wrong label with a file.
     */
    int[] name = {R.string.push_voice_0, R.string.push_voice_1, R.string.push_voice_2, R.string.push_voice_3,
            com.pay.library.R.string.push_voice_4, R.string.push_voice_5, R.string.push_voice_6, R.string.push_voice_7,
            R.string.push_voice_8, R.string.push_voice_9, R.string.push_voice_10, R.string.push_voice_11,
            R.string.push_voice_12, R.string.push_voice_13, R.string.push_voice_14, R.string.push_voice_15,
            R.string.push_voice_16, R.string.push_voice_17, R.string.push_voice_18, R.string.push_voice_19,
            R.string.push_voice_20, R.string.push_voice_21};
    String[] file_Name = {"push_voice_0", "push_voice_1", "push_voice_2", "push_voice_3", "push_voice_4",
            "push_voice_5", "push_voice_6", "push_voice_7", "push_voice_8", "push_voice_9", "push_voice_10",
            "push_voice_11", "push_voice_12", "push_voice_13", "push_voice_14", "push_voice_15",
            "push_voice_16", "push_voice_17", "push_voice_18", "push_voice_19", "push_voice_20",
            "push_voice_21",};

    @Override
    protected void initBundleData(Intent intent) {
        key = intent.getStringExtra("key");
        fileName = intent.getStringExtra("fileName");
        channelId = intent.getStringExtra("channelId");
    }

    @Override
    protected int getLayout() {
        return vstc.CSAIR.client.R.layout.activity_voice_loca_push;
    }

    @Override
    protected void initView() {
        voice_loca_push = (TextView) initById(vstc.CSAIR.client.R.id.voice_loca_push);
        iv_selected = (ImageView) findViewById(vstc.CSAIR.client.R.id.iv_selected);
        voice_loca_push_tv_text = (TextView) findViewById(vstc.CSAIR.client.R.id.voice_loca_push_tv_text);

        // The toolbar's left button is handled in onClickEvent, where it only sets the result.
        toolbar.left_btn.setOnClickListener(this);

        adapter = new VoiceLocaPushAdapter(this, key, list, this);
        voice_loca_push_rlv = (LQRRecyclerView) findViewById(vstc.CSAIR.client.R.id.voice_loca_push_rlv);
        voice_loca_push_rlv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        for (int i = 0; i < name.length; i++) {
            VoiceEntity entity = new VoiceEntity();
            entity.setName(getString(name[i]));
            entity.setNameT(file_Name[i]);
            list.add(entity);
        }
        adapter.notifyDataSetChanged();
        setFileName();
    }

    public void setFileName() {
        // A missing name becomes an empty string; that is not a follow-system value, so it goes to
        // the adapter lookup.
        if (TextUtils.isEmpty(fileName)) fileName = "";
        // Both "0" and the localized follow-system label mean follow system. fileName is then
        // rewritten to the label, so leaving without another pick returns the label rather than
        // "0".
        if (fileName.equals("0") || fileName.equals(getString(com.pay.library.R.string.lan_fllow_system))) {
            /*跟随系统效果*/
            fileName = getString(com.pay.library.R.string.lan_fllow_system);
            iv_selected.setVisibility(View.VISIBLE);
            voice_loca_push_tv_text.setTextColor(getResources().getColor(R.color.main_blue));
            voice_loca_push_tv_text.setText(com.pay.library.R.string.lan_fllow_system);
            // Position -1 stands for the follow-system choice, the same value the click handler
            // below sets.
            adapter.position = -1;
            adapter.notifyDataSetChanged();
        } else {
            int i1 = adapter.getFileId(fileName);
            if (i1 != -1) {
                iv_selected.setVisibility(View.INVISIBLE);
                voice_loca_push_tv_text.setTextColor(getResources().getColor(R.color.main_font));
                adapter.position = i1;
                adapter.notifyDataSetChanged();
            } else {
                new CommonDialog(this)
                        .setTitle(getString(R.string.push_not_found_text1))
                        .setContent(getString(R.string.push_not_found_text2))
                        .show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        setResultData();
        super.onBackPressed();
    }

    private void setResultData() {
        IntentUtil.returnResult(this, "fileName", fileName, "channelId", channelId);
    }

    @Override
    protected void onClickEvent(View view) {
        int id = view.getId();
        if (id == com.pay.library.R.id.left_btn) {
            setResultData();
        } else if (id == vstc.CSAIR.client.R.id.voice_loca_push) {
            // Picking the follow-system row stores "0" and the channel "default"; unlike a list
            // pick, no notification channel is set here.
            fileName = "0";
            channelId = "default";
            iv_selected.setVisibility(View.VISIBLE);
            voice_loca_push_tv_text.setTextColor(getResources().getColor(R.color.main_blue));
            adapter.position = -1;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(String fileName, String channelId) {
        this.fileName = fileName;
        this.channelId = channelId;
        iv_selected.setVisibility(View.INVISIBLE);
        voice_loca_push_tv_text.setTextColor(getResources().getColor(R.color.main_font));
        // The channel id is passed as both arguments, and the channel is applied when the pick is
        // made, before any result goes back.
        NotificationVoiceUtil.get(this).setChannel(channelId, channelId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.stop();
    }
}

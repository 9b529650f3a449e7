/*
 * Shows local voice entries in a list and handles tapping and playing them, in two modes chosen by
 * whether did is empty. Without a did, tapping a row plays its file on the phone through
 * AudioUtil, except for row 0. With a did, tapping selects a voice for the alarm type: types 0 and
 * 7 report the url and name to the listener, and other types send it to the camera through
 * VoiceCgiHelper. The position field and each item's phonePlay and videoPlay flags drive the row
 * visuals. AudioUtil's end callback, playEnd, resets them.
 */
package vstc.CSAIR.activity.voicemagt.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import vstc.CSAIR.activity.voicemagt.util.AudioUtil;
import vstc.CSAIR.bean.ai.AiLocalVoiceBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.helper.ai.LocalVoiceHelper;
import vstc.CSAIR.helper.ai.VoiceCgiHelper;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.AudioPlayer;

public class LocalVoiceAdapter extends BaseQuickAdapter<AiLocalVoiceBean, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener, AudioPlayer.AudioPlayEndCallback {

    /**
     * Index of the selected row, or -1 for none. The visibility of the checkmark, the highlight
     * colour and the phone-play button are all compared against it.
     */
    private int position = -1;//播放手机声音
    private String did;
    private int alram_type = 0;
    OnItemListener mOnItemListener;

    /**
     * Registers itself both as the item click handler and as AudioUtil's end-of-playback callback,
     * so playEnd reaches this adapter.
     */
    public LocalVoiceAdapter(@Nullable List<AiLocalVoiceBean> data, String did, int alram_type, OnItemListener mOnItemListener) {
        super(R.layout.item_list_local_voice, data);
        this.did = did;
        this.alram_type = alram_type;
        this.mOnItemListener = mOnItemListener;
        setOnItemClickListener(this);
        AudioUtil.getInstance().setAudioPlayEndCallback(this);
    }

    /**
     * Without a did the row has no selection mark and no camera button, and it shows a fixed
     * speaker icon.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, final AiLocalVoiceBean item) {
        if (TextUtils.isEmpty(did)) {
            helper.getView(R.id.item_list_local_voice_iv_selected).setVisibility(View.GONE);
            helper.setVisible(R.id.item_list_local_voice_rl_camera, false);
            helper.setBackgroundRes(R.id.item_list_local_voice_tv_ic, R.mipmap.ic_voice_speaker);
        } else {
            helper.setVisible(R.id.item_list_local_voice_iv_selected, position == helper.getPosition() ? true : false);
            // The camera button shows only on the selected row and never on row 0. For example,
            // with position 2, row 2 shows it and rows 0, 1 and 3 do not.
            helper.setVisible(R.id.item_list_local_voice_rl_camera, position == helper.getPosition() && helper.getPosition() != 0 ? true : false);
            helper.setBackgroundRes(R.id.item_list_local_voice_tv_ic, helper.getPosition() == 0 ? com.common.R.color.color_00000000 : R.mipmap.ic_voice_play_phone);
            helper.setBackgroundRes(R.id.item_list_local_voice_iv_camera, item.isVideoPlay() ? R.mipmap.ic_voice_play_video_start : R.mipmap.ic_voice_play_camera);
            // This sets the same tv_ic view a second time, so its value is what shows: the start
            // icon while the phone is playing, otherwise the phone icon.
            helper.setBackgroundRes(R.id.item_list_local_voice_tv_ic, item.isPhonePlay() ? R.mipmap.ic_voice_play_phone_start : R.mipmap.ic_voice_play_phone);
        }

        helper.setText(R.id.item_list_local_voice_tv, item.getName());
        helper.setTextColor(R.id.item_list_local_voice_tv, position == helper.getPosition() ? mContext.getResources().getColor(com.pay.library.R.color.color_2eC6f6) : mContext.getResources().getColor(com.common.R.color.main_font));
        helper.setVisible(R.id.item_list_local_voice_rl_ic, position == helper.getPosition() ? true : false);

        // Marks the item as playing on the camera, asks the camera to play the voice when a did is
        // set, then clears the flag after 500 ms so the icon returns.
        helper.getView(R.id.item_list_local_voice_rl_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setPhonePlay(false);
                item.setVideoPlay(true);
                notifyDataSetChanged();
                String voice_url = item.getUrl();
                String voice_name = item.getName();
                if (!TextUtils.isEmpty(did))
                    VoiceCgiHelper.l().playVoice(voice_url, voice_name, 1, alram_type);
                // A Handler built here posts on the current thread's looper, which is the UI
                // thread because this runs from a click.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        item.setVideoPlay(false);
                        notifyDataSetChanged();
                    }
                }, 500);
            }
        });
        helper.getView(R.id.item_list_local_voice_rl_ic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setPhonePlay(true);
                notifyDataSetChanged();
                LogTools.debug("voice", "phone adapter play fileName=" + item.getName() + ", url=" + item.getUrl());
                // rl_ic is visible only on the selected row, so getItem(position) here is this
                // same item. The position also acts as the id that playEnd later receives.
                AudioUtil.getInstance().playOnlineFile(position, getItem(position).getUrl(), item.getName());
            }
        });


    }

    /**
     * The parameter shadows the field and is then copied into it, so the selected row is redrawn
     * before any playback starts.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        String voice_url = getData().get(position).getUrl();
        String voice_name = getData().get(position).getName();

        this.position = position;
        adapter.notifyDataSetChanged();

        if (TextUtils.isEmpty(did)) {

            // Row 0 is not played on the phone.
            if (position != 0)
                AudioUtil.getInstance().playOnlineFile(position, getItem(position).getUrl(), getData().get(position).getName());

        } else {
            // For alarm types 0 and 7 the choice is passed to the listener. Other types are sent
            // to the camera, with row 0 using the setVoice(0, type) form.
            if (alram_type == 7 || alram_type == 0) {
                mOnItemListener.onClick(voice_url, voice_name);
            } else {
                if (position == 0) {
                    VoiceCgiHelper.l().setVoice(0, alram_type);
                } else {
                    VoiceCgiHelper.l().setVoice(voice_url, voice_name, 1, alram_type);
                }
            }

            LogTools.debug("voice", "click adapter fileName=" + voice_name + ", url=" + voice_url);

        }

    }


    public interface OnItemListener {
        void onClick(String url, String name);
    }

    /**
     * The callback may arrive off the UI thread, so the work is posted to the UI thread. This
     * requires mContext to be an Activity.
     */
    @Override
    public void playEnd(final int id) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(did)) {
                    // Without a did, the selection clears only if the finished id is the selected
                    // row. With a did, every phone-play flag is reset.
                    if (id == position) position = -1;
                } else {
                    for (AiLocalVoiceBean bean : getData()) {
                        bean.setPhonePlay(false);
                    }
                }
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Selects a row from outside the adapter and redraws; -1 clears the selection.
     */
    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    /**
     * Stops audio through LocalVoiceHelper, not through the AudioUtil player used for phone
     * playback above.
     */
    public void onStop() {
        LocalVoiceHelper.l().StopAudio();
    }


    /**
     * Returns the index of the first entry whose name exactly equals voice_title, or -1 when none
     * does.
     */
    public int isAre(String voice_title) {
        int a = -1;
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getName().equals(voice_title)) {
                a = i;
                break;
            }
        }
        return a;
    }


}

/*
 * Shows the voice list as rows and plays, selects or deletes entries. Tapping a row stores its
 * index in the position field and redraws all rows, so only that row shows the highlight colour
 * and its play buttons. When did is empty, playback stays on the phone through AudioUtil. When did
 * is set, the tap is passed to mOnItemListener or to VoiceCgiHelper, depending on alram_type. A
 * long press deletes the entry through VoiceMagtPresenter. AudioUtil calls playEnd to clear the
 * phone-play icons.
 */
package vstc.CSAIR.activity.voicemagt.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.view.dialog.ButtomMenuDialog;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.activity.voicemagt.entity.VoiceEntity;
import vstc.CSAIR.activity.voicemagt.presenter.VoiceMagtPresenter;
import vstc.CSAIR.activity.voicemagt.util.AudioUtil;
import vstc.CSAIR.client.R;
import vstc.CSAIR.helper.ai.VoiceCgiHelper;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.AudioPlayer;

public class VoiceMagtAdapter extends BaseQuickAdapter<VoiceEntity, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemLongClickListener,
        AudioPlayer.AudioPlayEndCallback {

    /**
     * When empty, each row hides its selection mark and camera button and a tap plays the file
     * locally. When set, taps go to the listener or to VoiceCgiHelper.
     */
    private String did;
    /**
     * Chooses where a tap goes when did is set: 7 and 0 go to mOnItemListener, and any other value
     * goes to VoiceCgiHelper.setVoice. It is also passed along in playVoice.
     */
    private int alram_type = 0;
    OnItemListener mOnItemListener;
    /**
     * Index of the selected row, -1 until the first tap. convert compares it with each holder's
     * position, so after tapping row 2 every row is redrawn and only row 2 gets the highlight
     * colour and its buttons.
     */
    public int position = -1;
    private VoiceMagtPresenter presenter;

    public VoiceMagtAdapter(@Nullable List<VoiceEntity> data, String did, int alram_type, OnItemListener mOnItemListener, VoiceMagtPresenter presenter) {
        super(R.layout.item_list_voice_magt, data);
        this.did = did;
        this.alram_type = alram_type;
        this.mOnItemListener = mOnItemListener;
        this.presenter = presenter;
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);

        // Starts the shared AudioUtil and registers this adapter as its play-end callback, so
        // playEnd runs when phone playback finishes.
        AudioUtil.getInstance().startAudio();
        AudioUtil.getInstance().setAudioPlayEndCallback(this);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VoiceEntity item) {

        // No did: the camera button and selection mark stay hidden and the speaker icon is fixed.
        // Otherwise both icons follow the entry's videoPlay and phonePlay flags.
        if (TextUtils.isEmpty(did)) {
            helper.getView(R.id.item_list_voice_magt_iv_selected).setVisibility(View.GONE);
            helper.setVisible(R.id.item_list_voice_magt_rl_camera, false);
            helper.setBackgroundRes(R.id.item_list_voice_magt_tv_ic, R.mipmap.ic_voice_speaker);
        } else {
            helper.setVisible(R.id.item_list_voice_magt_iv_selected, position == helper.getPosition());
            helper.setVisible(R.id.item_list_voice_magt_rl_camera, position == helper.getPosition());
            helper.setBackgroundRes(R.id.item_list_voice_magt_iv_camera, item.isVideoPlay() ? R.mipmap.ic_voice_play_video_start : R.mipmap.ic_voice_play_camera);
            helper.setBackgroundRes(R.id.item_list_voice_magt_tv_ic, item.isPhonePlay() ? R.mipmap.ic_voice_play_phone_start : R.mipmap.ic_voice_play_phone);
        }

        helper.setText(R.id.item_list_voice_magt_tv, item.getNameT());
        helper.setTextColor(R.id.item_list_voice_magt_tv, position == helper.getPosition() ? mContext.getResources().getColor(com.pay.library.R.color.color_2eC6f6) : mContext.getResources().getColor(com.common.R.color.main_font));
        helper.setVisible(R.id.item_list_voice_magt_rl_ic, position == helper.getPosition() ? true : false);

        // Camera button: switches the row to its video-playing icon and asks VoiceCgiHelper to
        // play the file when did is set. The Handler reverts the icon 500 ms later on a fixed
        // timer, not when playback ends.
        helper.getView(R.id.item_list_voice_magt_rl_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.setPhonePlay(false);
                item.setVideoPlay(true);
                notifyDataSetChanged();
                String url = item.getUrl();
                String nameT = item.getNameT();
                if (!TextUtils.isEmpty(did)) {
                    LogTools.debug("voice", "device adapter play fileName=" + nameT + ", url=" + url);
                    VoiceCgiHelper.getInstance().playVoice(url, nameT, 1, alram_type);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        item.setVideoPlay(false);
                        notifyDataSetChanged();
                    }
                }, 500);
            }
        });
        // Speaker button: marks the row as phone-playing and plays it through AudioUtil, and
        // playEnd clears the icon again. It passes the position field, which matches this row
        // because the button is only visible on the selected row.
        helper.getView(R.id.item_list_voice_magt_rl_ic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.setPhonePlay(true);
                notifyDataSetChanged();
                LogTools.debug("voice", "phone adapter play fileName=" + item.getNameT() + ", url=" + item.getUrl());
                AudioUtil.getInstance().playOnlineFile(position, item.getUrl(), item.getNameT());
            }
        });
    }

    /**
     * Stores the tapped index before redrawing so convert highlights the right row. Then, with no
     * did, it plays the file locally; otherwise it passes it to the listener or to the device.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        this.position = position;
        adapter.notifyDataSetChanged();

        String url = getItem(position).getUrl();
        String nameT = getItem(position).getNameT();
        if (TextUtils.isEmpty(did)) {
            AudioUtil.getInstance().playOnlineFile(position, url, nameT);
        } else {
            if (alram_type == 7 || alram_type == 0) {
                mOnItemListener.onClick(url, nameT);
            } else {
                VoiceCgiHelper.getInstance().setVoice(url, nameT, 1, alram_type);
            }
            LogTools.debug("voice", "click adapter fileName=" + nameT + ", url=" + url);
        }
    }

    /**
     * Opens a one-item delete menu. Choosing it deletes by the entry's getName, not getNameT, at
     * the long-pressed index. Returning true consumes the long press.
     */
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        List<String> listMenu = new ArrayList<>();
        listMenu.add(mContext.getString(com.common.R.string.smart_delete_camera));
        new ButtomMenuDialog(mContext, listMenu, new ButtomMenuDialog.OnMenuListener() {
            @Override
            public void onMenuClick(Dialog dialog, String menu, int position1) {
                presenter.delVoice(position, getItem(position).getName());
                dialog.cancel();
            }
        }).setHint(mContext.getString(com.common.R.string.the_sound_cannot_be_recovered))
                .setListTextColor(mContext.getResources().getColor(com.common.R.color.main_warning)).show();
        return true;
    }

    public interface OnItemListener {
        void onClick(String url, String nameT);
    }

    /**
     * Called by AudioUtil when playback ends. The argument is ignored and every entry's phone-play
     * flag is cleared. The reset runs through runOnUiThread, so mContext must be an Activity.
     */
    @Override
    public void playEnd(int Position) {
        if (mContext != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (VoiceEntity entity : getData()) {
                        entity.setPhonePlay(false);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Returns the index of the first entry whose getNameT equals name, or -1 if none does; for
     * example, names [a, b, b] with b give 1.
     */
    public int isAre(String name) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getNameT().equals(name)) {
                return i;
            }
        }
        return -1;
    }
}

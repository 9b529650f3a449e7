/*
 * Lists push voice entries: tapping a row selects it, plays a bundled raw sound named by the
 * entry's nameT and reports file names to the listener. A suffix derived from key is added to each
 * reported name. One MediaPlayer is reused: each play releases the previous player and creates a
 * new one.
 */
package vstc.CSAIR.activity.voicemagt.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.util.ResourcesUtils;

import java.util.List;

import vstc.CSAIR.activity.voicemagt.entity.VoiceEntity;
import vstc.CSAIR.client.R;

public class VoiceLocaPushAdapter extends BaseQuickAdapter<VoiceEntity, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {
    Context context;
    String key;
    OnItemListener mOnItemListener;


    /**
     * Index of the selected row, or -1 when none is selected; it drives the checkmark and the text
     * colour.
     */
    public int position = -1;//播放手机声音
    MediaPlayer mp;

    public VoiceLocaPushAdapter(Context context, String key, @Nullable List<VoiceEntity> data, OnItemListener mOnItemListener) {
        super(R.layout.item_list_voice_magt_push, data);
        this.context = context;
        this.key = key;
        this.mOnItemListener = mOnItemListener;
        setOnItemClickListener(this);
        // A player is created from the push_voice_0 raw resource up front, so the first play() has
        // a player to release.
        mp = MediaPlayer.create(context, ResourcesUtils.getRawId(context, "push_voice_0"));
    }

    /**
     * Only the selected row shows its checkmark and the highlight colour; every other row uses the
     * main font colour.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, final VoiceEntity item) {
        helper.setVisible(R.id.item_list_voice_magt_push_iv_selected, position == helper.getPosition() ? true : false);
        helper.setText(R.id.item_list_voice_magt_push_tv, item.getName());
        helper.setTextColor(R.id.item_list_voice_magt_push_tv, position == helper.getPosition() ? mContext.getResources().getColor(com.pay.library.R.color.color_2eC6f6) : mContext.getResources().getColor(com.common.R.color.main_font));
    }

    /**
     * Selection and redraw happen before playback, so the highlight appears even if play() fails.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        this.position = position;
        adapter.notifyDataSetChanged();
        play(getItem(position).getNameT());
        // For example, with key "40", name "alarm" and nameT "tip", the listener gets
        // "alarm_2f.wav" and "tip_2f".
        if (null != mOnItemListener)
            mOnItemListener.onClick(getData().get(position).getName() + getType() + ".wav", getData().get(position).getNameT() + getType());
    }


    public interface OnItemListener {
        void onClick(String text_en, String text);
    }


    //获取类型
    public String getType() {
        // Keys 18, 37, 38 and "xxx" give "_30s", keys 40, 43 and 44 give "_2f", and any other key
        // gives an empty suffix.
        String type = "";
        if (key.equals("18") || key.equals("37")) {
            type = "_30s";
        } else if (key.equals("38")) {
            type = "_30s";
        } else if (key.equals("xxx")) {
            type = "_30s";
        } else if (key.equals("40")) {
            type = "_2f";
        } else if (key.equals("43") || key.equals("44")) {
            type = "_2f";
        }
        return type;
    }

    /**
     * Matches by containment, not equality: "alarm_2f.wav" matches an entry named "alarm". The
     * first match wins, so an earlier, shorter name can take the place of a later one.
     */
    public int getFileId(String fileName) {
        int number = -1;
        for (int i = 0; i < getData().size(); i++) {
            if (fileName.contains(getData().get(i).getName())) {
                number = i;
                break;
            }
        }
        return number;
    }


    /**
     * The previous player is released before a new one is created from the raw resource named
     * fileName. Any exception is printed and swallowed.
     */
    private void play(String fileName) {
        try {
            mp.release();
            mp = MediaPlayer.create(context, ResourcesUtils.getRawId(context, fileName));
            mp.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops playback but keeps the player, which the next play() releases.
     */
    public void stop() {
        if (null != mp) {
            mp.stop();
        }
    }
}

/*
 * Overlay panel with an icon and a slider for picking a volume or brightness value, reported
 * through VolSelectViewCallBack when a drag ends. In level mode, the default with 2 levels, the
 * slider snaps to evenly spaced stops and reports the level number; otherwise it reports the raw
 * 0-100 progress. setProgress maps a value the other way, so the bar position and the reported
 * value share one scale. Tapping outside the content or on the cancel button hides the whole view.
 */
package vstc.CSAIR.mk.widgts;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import vstc.CSAIR.client.R;

public class VolSelectView extends RelativeLayout implements View.OnClickListener {

    private ImageView ico;

    private SeekBar seekBar;
    private int seekMax = 100;
    /**
     * True snaps progress to seekLevel stops; false passes the raw progress through.
     */
    private boolean isLevelBar = true;
    /**
     * Number of stops, used as the divisor in both the snapping and setProgress.
     */
    private int seekLevel = 2;

    private VolSelectViewCallBack mVolSelectViewCallBack;

    public VolSelectView(Context context) {
        super(context);
        init(context, null);
    }

    public VolSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VolSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VolSelectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.dialog_door_vol_select, this, true);
        findViewById(R.id.out_layout).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        // The listener makes content_layout clickable, so taps on it hit the empty case below and
        // leave the panel open.
        findViewById(R.id.content_layout).setOnClickListener(this);
        ico = (ImageView) findViewById(R.id.ico);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setMax(seekMax);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // 拖动结束: 分级时吸附到最近的级别
            @Override
            public void onStopTrackingTouch(SeekBar seek) {
                if (isLevelBar) {
                    // Zero or below reports level 0, so level 0 means off and the snapped levels
                    // run from 1 to seekLevel.
                    if (seek.getProgress() <= 0) {
                        seek.setProgress(0);
                        if (mVolSelectViewCallBack != null)
                            mVolSelectViewCallBack.setVol(0);
                    } else if (seek.getProgress() <= seekMax) {
                        // Finds the band (max*i/levels, max*(i+1)/levels] that holds the progress
                        // and snaps to its upper edge. With 100 and 2 levels, 37 snaps to 50 and
                        // reports 1, and 73 snaps to 100 and reports 2. Integer division gives 3
                        // levels the edges 33, 66 and 100.
                        for (int i = 0; i < seekLevel; i++) {
                            if (seek.getProgress() > seekMax * i / seekLevel && seek.getProgress() <= seekMax * (i + 1) / seekLevel) {
                                seek.setProgress((seekMax * (i + 1) / seekLevel));
                                if (mVolSelectViewCallBack != null)
                                    mVolSelectViewCallBack.setVol(i + 1);
                                return;
                            }
                        }
                    } else {
                        // Progress above seekMax is clamped to the end and reports seekLevel - 1.
                        seek.setProgress(seekMax);
                        if (mVolSelectViewCallBack != null)
                            mVolSelectViewCallBack.setVol(seekLevel - 1);
                    }
                } else {
                    // Continuous mode reports the slider's own progress in the 0-100 range.
                    if (mVolSelectViewCallBack != null)
                        mVolSelectViewCallBack.setVol(seek.getProgress());
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.out_layout:
            case R.id.cancel_btn:
                // Hides this whole view rather than a dialog, so the host shows it again with
                // setVisibility.
                setVisibility(View.GONE);
                break;
            case R.id.content_layout:
                break;
            default:
                break;
        }
    }

    public void setProgress(int progress) {
        if (isLevelBar) {
            // Inverse of the snapping: level 1 of 2 puts the bar at 100*1/2 = 50, zero or less
            // puts it at 0, and values above seekLevel pin it to the end.
            if (progress <= 0) {
                seekBar.setProgress(0);
            } else if (progress <= seekLevel) {
                seekBar.setProgress(seekMax * progress / seekLevel);
            } else seekBar.setProgress(seekMax);
        } else {
            seekBar.setProgress(progress);
        }
    }

    public void setVolSelectViewCallBack(VolSelectViewCallBack call) {
        this.mVolSelectViewCallBack = call;
    }

    public void setIsLeverBar(boolean isLeverBar) {
        this.isLevelBar = isLeverBar;
    }

    public void setViewType(SeekType type) {
        switch (type) {
            case NON:
                break;
            case VOL:
                break;
            case BRIGHT:
                // Only BRIGHT swaps the icon; NON and VOL keep the icon from the layout.
                ico.setImageResource(R.drawable.o10_bright);
                break;
            default:
                break;
        }
    }

    public void rest2LeverBar(boolean isSee, int num) {
        // Takes effect at the next setProgress or drag end, since both read these fields when they
        // run.
        isLevelBar = isSee;
        seekLevel = num;
    }

    public enum SeekType {
        NON,
        VOL,
        BRIGHT
    }

    public interface VolSelectViewCallBack {
        void setVol(int vol);
    }

    public void showSubView(OnClickListener onClickListener) {
        // Reveals the extra button and hands its clicks to the caller's listener.
        findViewById(R.id.sub_btn_btn).setVisibility(VISIBLE);
        findViewById(R.id.sub_btn_btn).setOnClickListener(onClickListener);
    }
}

/*
 * The same overlay as VolSelectView, built from a different layout that holds two sliders: a
 * platform SeekBar and an IndicatorSeekBar from the warkiz library. Each slider has its own
 * end-of-drag listener that applies identical snapping and reports to one shared callback. In
 * level mode, the default with 2 levels, a finished drag snaps to evenly spaced stops and reports
 * the level number; otherwise the raw progress is reported. setProgress moves only the
 * IndicatorSeekBar, so the platform SeekBar keeps whatever position the user left. Taps outside
 * the content or on cancel hide the view.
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

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import vstc.CSAIR.client.R;

public class VolSelectViewCustom extends RelativeLayout implements View.OnClickListener {

    private ImageView ico;

    /**
     * Platform slider with range 0 to seekMax.
     */
    private SeekBar seekBar;
    /**
     * Library slider with range seekMin to seekMax; it is the only slider that setProgress moves.
     */
    private IndicatorSeekBar seekBar1;
    private int seekMax = 100;
    /**
     * Lower bound, applied to the library slider only.
     */
    private int seekMin = 1;
    private boolean isLevelBar = true;
    /**
     * Stop count shared by both sliders' snapping and by setProgress.
     */
    private int seekLevel = 2;

    private VolSelectViewCallBack mVolSelectViewCallBack;

    public VolSelectViewCustom(Context context) {
        super(context);
        init(context, null);
    }

    public VolSelectViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VolSelectViewCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VolSelectViewCustom(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.dialog_door_vol_select_new_custom, this, true);
        findViewById(R.id.out_layout).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        // Registering a listener makes content_layout clickable, so taps on it reach the empty
        // case and keep the panel open.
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
                    // Zero or below reports level 0, so the snapped levels start at 1.
                    if (seek.getProgress() <= 0) {
                        seek.setProgress(0);
                        if (mVolSelectViewCallBack != null)
                            mVolSelectViewCallBack.setVol(0);
                    } else if (seek.getProgress() <= seekMax) {
                        for (int i = 0; i < seekLevel; i++) {
                            // Snaps to the upper edge of the band holding the progress; with 3
                            // levels the edges are 33, 66 and 100, so 40 snaps to 66 and reports
                            // 2.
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
                    if (mVolSelectViewCallBack != null)
                        mVolSelectViewCallBack.setVol(seek.getProgress());
                }
            }
        });


        seekBar1 = (IndicatorSeekBar) findViewById(R.id.seekBar1);
        // The range is set before the listener is attached, so it is in place before any drag can
        // end.
        seekBar1.setMin(seekMin);
        seekBar1.setMax(seekMax);
        seekBar1.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Same rules as the platform slider above, so either slider reports the same level
                // for the same position.
                if (isLevelBar) {
                    if (seekBar.getProgress() <= 0) {
                        seekBar.setProgress(0);
                        if (mVolSelectViewCallBack != null)
                            mVolSelectViewCallBack.setVol(0);
                    } else if (seekBar.getProgress() <= seekMax) {
                        for (int i = 0; i < seekLevel; i++) {
                            // With 4 levels the edges are 25, 50, 75 and 100, so a drag ending at
                            // 60 snaps to 75 and reports 3.
                            if (seekBar.getProgress() > seekMax * i / seekLevel && seekBar.getProgress() <= seekMax * (i + 1) / seekLevel) {
                                seekBar.setProgress((seekMax * (i + 1) / seekLevel));
                                if (mVolSelectViewCallBack != null)
                                    mVolSelectViewCallBack.setVol(i + 1);
                                return;
                            }
                        }
                    } else {
                        seekBar.setProgress(seekMax);
                        if (mVolSelectViewCallBack != null)
                            mVolSelectViewCallBack.setVol(seekLevel - 1);
                    }
                } else {
                    // Continuous mode reports the library slider's progress as is.
                    if (mVolSelectViewCallBack != null)
                        mVolSelectViewCallBack.setVol(seekBar.getProgress());
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.out_layout:
            case R.id.cancel_btn:
                // Hides this whole view, covering both sliders at once.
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
            // Level values map to bar positions, e.g. level 2 of 4 gives 100*2/4 = 50; values
            // above seekLevel pin the bar to seekMax.
            if (progress <= 0) {
                seekBar1.setProgress(0);
            } else if (progress <= seekLevel) {
                seekBar1.setProgress(seekMax * progress / seekLevel);
            } else seekBar1.setProgress(seekMax);
        } else {
            // In continuous mode the value is passed straight to the library slider.
            seekBar1.setProgress(progress);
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
                // Only BRIGHT swaps the icon; the other types keep the icon from the layout.
                ico.setImageResource(R.drawable.o10_bright);
                break;
            default:
                break;
        }
    }

    public void rest2LeverBar(boolean isSee, int num) {
        // Both sliders and setProgress read these fields when they run, so a change applies to the
        // next drag or setProgress call.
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


}

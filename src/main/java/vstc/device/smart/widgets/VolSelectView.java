/*
 * Inflates a volume or brightness panel with an icon and a seek bar, and turns the user's drags
 * into values passed to a single VolSelectViewCallBack. In level mode, the default, the bar's
 * 0..seekMax range is split into seekLevel equal steps. When the thumb is released it snaps up to
 * the end of its step and that step number is reported, while setProgress maps a step number back
 * to a bar position. In free mode the raw progress is reported and set unchanged. Tapping the
 * cancel button or the outer area hides the panel, and rest2LeverBar changes the mode and step
 * count after construction.
 */
package vstc.device.smart.widgets;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import vstc.device.smart.R;

public class VolSelectView  extends RelativeLayout implements View.OnClickListener{

    public enum SeekType
    {
        NON,VOL,BRIGHT
    }
    private VolSelectViewCallBack mVolSelectViewCallBack;

    private ImageView ico;
    private SeekBar seekBar;
    /**
     * Bar maximum; step boundaries are x*seekMax/seekLevel with integer division, so seekLevel 3
     * gives boundaries at 33, 66 and 100.
     */
    private int seekMax=100;
    private boolean isLevelBar=true;
    /**
     * Number of steps in level mode; it must be positive, because both the snapping loop and
     * setProgress divide by it.
     */
    private int seekLevel=2;

    public VolSelectView(Context context) {
        super(context);
        init(context,null);
    }
    public VolSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }
    public VolSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VolSelectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    /**
     * All four constructors end here, and attrs is not read. The layout is attached to this view,
     * so the ids below are looked up inside it, and setMax runs before any progress is set.
     */
    private void init(Context context, AttributeSet attrs)
    {
        LayoutInflater.from(context).inflate(R.layout.smart_dialog_door_vol_select,this,true);
        findViewById(R.id.out_layout).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        // content_layout gets this listener too, but onClick ignores its id, so a tap on the panel
        // body is consumed there and does not reach out_layout to hide the view.
        findViewById(R.id.content_layout).setOnClickListener(this);
        ico=(ImageView)findViewById(R.id.ico);
        seekBar=(SeekBar)findViewById(R.id.seekBar);
        seekBar.setMax(seekMax);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onStopTrackingTouch(SeekBar sb)
            {
                if(isLevelBar)
                {
                    // snap the thumb up to the next level boundary and report that level
                    if(sb.getProgress()<=0)
                    {
                        sb.setProgress(0);
                        if (mVolSelectViewCallBack != null)
                        {
                            mVolSelectViewCallBack.setVol(0);
                        }
                    }
                    else if(sb.getProgress()<=seekMax)
                    {
                        for(int x=0;x<seekLevel;x++)
                        {
                            // Worked example with seekMax 100 and seekLevel 2: a release at 30
                            // matches x=0 (0<30<=50), so the thumb moves to 50 and 1 is reported;
                            // a release at 70 matches x=1, so the thumb moves to 100 and 2 is
                            // reported.
                            if(sb.getProgress()>(x)*seekMax/seekLevel&&sb.getProgress()<=(x+1)*seekMax/seekLevel)
                            {
                                sb.setProgress((x+1)*seekMax/seekLevel);
                                if (mVolSelectViewCallBack != null)
                                {
                                    mVolSelectViewCallBack.setVol((x+1));
                                }
                                // The step intervals do not overlap, so the first match ends the
                                // handler.
                                return;
                            }

                        }
                    }
                    else
                    {
                        sb.setProgress(seekMax);
                        if (mVolSelectViewCallBack != null)
                        {
                            mVolSelectViewCallBack.setVol(seekLevel-1);
                        }
                    }
                }
                else
                {
                    // Free mode: the progress is passed on unchanged, within 0..seekMax.
                    if (mVolSelectViewCallBack != null)
                    {
                        mVolSelectViewCallBack.setVol(sb.getProgress());
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar sb)
            {

            }

            @Override
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser)
            {
            }
        });
    }



    @Override
    public void onClick(View v)
    {
        if(v.getId()==R.id.cancel_btn)
        {
            setVisibility(GONE);
        }
        else if(v.getId()==R.id.out_layout)
        {
            setVisibility(GONE);
        }
    }

    /**
     * Positions the thumb without calling the callback, because only onStopTrackingTouch reports
     * values. In level mode progress is a step number: with seekMax 100 and seekLevel 2, 1 goes to
     * 50 and 2 goes to 100. Values above seekLevel clamp to the end, and values at or below zero
     * clamp to the start.
     */
    public void setProgress(int progress)
    {
        if(isLevelBar)
        {
            if(progress<=0)
            {
                seekBar.setProgress(0);
            }
            else if(progress<=seekLevel)
            {
                seekBar.setProgress(progress*seekMax/seekLevel);
            }
            else
            {
                seekBar.setProgress(seekMax);
            }
        }
        else
        {
            seekBar.setProgress(progress);
        }
    }

    public void setVolSelectViewCallBack(VolSelectViewCallBack mVolSelectViewCallBack)
    {
        this.mVolSelectViewCallBack = mVolSelectViewCallBack;
    }
    public void setIsLeverBar(boolean isLevelBar)
    {
        this.isLevelBar=isLevelBar;
    }
    /**
     * Only BRIGHT changes the icon; NON and VOL keep the icon set in the layout.
     */
    public void setViewType(SeekType type)
    {
        switch (type)
        {
            case BRIGHT:
                ico.setImageResource(R.drawable.smart_o10_bright);
                break;
                default:
                    break;
        }
    }
    /**
     * Changes the mode and step count without moving the thumb, so it keeps its old position until
     * the next setProgress call or release.
     */
    public void rest2LeverBar(boolean isLevelBar,int level)
    {
        this.isLevelBar=isLevelBar;
        this.seekLevel=level;
    }







    public interface VolSelectViewCallBack
    {
        void setVol(int vol);
    }



    /**
     * Reveals sub_btn_btn and hands its clicks to the given listener; this view's own onClick does
     * not react to that button.
     */
    public void showSubView(final OnClickListener subBtnOnClickListener)
    {
        findViewById(R.id.sub_btn_btn).setVisibility(VISIBLE);
        findViewById(R.id.sub_btn_btn).setOnClickListener(subBtnOnClickListener);
    }





}

/*
 * A volume overlay with two sliders, microphone and horn, each ranging from 0 to 31. Levels are
 * reported to SelectViewCallBack only when the user releases a slider. setProgress moves the
 * sliders without reporting anything. Tapping cancel or the outer area hides the overlay. Clicks
 * on the content panel are captured, so they do not fall through to the outer area.
 */
package vstc.CSAIR.mk.widgts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import vstc.CSAIR.client.R;

public class MicoVolSelectView extends RelativeLayout implements View.OnClickListener {
    private SelectViewCallBack mSelectViewCallBack;
    public MicoVolSelectView(Context context) {
        super(context);
        init(context,null);
    }

    public MicoVolSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public MicoVolSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    /**
     * The layout is inflated straight into this RelativeLayout, so the children can be found with
     * this view's own findViewById.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.dialog_door_vol_select,this,true);
        findViewById(R.id.out_layout).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        // Registering a listener makes the content panel consume its taps; onClick ignores its id,
        // so the overlay stays open.
        findViewById(R.id.content_layout).setOnClickListener(this);
        seekBar = (SeekBar)findViewById(R.id.seekBar);
        // The slider range is 0–31; values given to setProgress outside that range are clamped by
        // SeekBar.
        seekBar.setMax(31);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Called without a null check, so setSelectViewCallBack must be called before the
                // user can release a slider.
                mSelectViewCallBack.setMico(seekBar.getProgress());
            }
        });
        // These views are forced visible so the horn slider and its label always appear.
        findViewById(R.id.horn_seek_view).setVisibility(View.VISIBLE);
        findViewById(R.id.mico_tv).setVisibility(View.VISIBLE);
        hornSeekBar = (SeekBar)findViewById(R.id.horn_seekBar);
        hornSeekBar.setMax(31);
        hornSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mSelectViewCallBack.setHorn(seekBar.getProgress());
            }
        });
    }

    SeekBar seekBar;
    SeekBar hornSeekBar;

    @Override
    public void onClick(View view) {
        int id= view.getId();
        // Hiding only sets visibility; the slider values and the callback remain, so showing the
        // overlay again keeps the last levels.
        if(id == R.id.cancel_btn||id == R.id.out_layout){
            setVisibility(View.GONE);
        }
    }


    /**
     * Updates the sliders from device values; a programmatic change does not reach the callback,
     * which only listens for touch release.
     */
    public void setProgress(int mico, int horn) {
        seekBar.setProgress(mico);
        hornSeekBar.setProgress(horn);
    }

    public void setSelectViewCallBack(SelectViewCallBack mSelectViewCallBack) {
        this.mSelectViewCallBack = mSelectViewCallBack;
    }

    public interface SelectViewCallBack {
        void setMico(int num);
        void setHorn(int num);
    }
}

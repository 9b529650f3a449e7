package vstc.device.smart.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.example.syretro.view.ColorSeekBar;

/**
 * The colour slider of the bulb colour screen; its track is drawn by the layout's progress
 * drawable.
 */
public class SmartColorSeekBar extends ColorSeekBar {

    public SmartColorSeekBar(Context context) {
        super(context);
    }

    public SmartColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartColorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

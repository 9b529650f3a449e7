package com.example.syretro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The temperature wheel of the air-conditioner remote: a PickerView made in code with its largest
 * and smallest text size (px) and text colour (RGB, made opaque), which also reports a long
 * press.
 */
public class InfraAirPickerView extends PickerView {

    public interface onLongSelectListener {
        void onLongSelect();
    }

    private onLongSelectListener longSelectListener;

    public InfraAirPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InfraAirPickerView(Context context, int maxTextSize, int minTextSize, int color) {
        super(context);
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
        this.textColor = 0xFF000000 | color;
        init();
    }

    private void init() {
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longSelectListener != null) {
                    longSelectListener.onLongSelect();
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnLongSelectListener(onLongSelectListener listener) {
        longSelectListener = listener;
    }
}

/*
 * Replacement for IndicatorSeekBar's SeekParams (com.warkiz.widget), which no registry serves: the bar, its
 * progress and whether the user moved it, as reported to OnSeekChangeListener.onSeeking.
 */
package com.warkiz.widget;

public class SeekParams {

    public final IndicatorSeekBar seekBar;
    public final int progress;
    public final boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar, int progress, boolean fromUser) {
        this.seekBar = seekBar;
        this.progress = progress;
        this.fromUser = fromUser;
    }
}

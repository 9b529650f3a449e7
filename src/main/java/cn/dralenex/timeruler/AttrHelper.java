/*
 * Reads the ruler's styled attributes once, when the object is built, into final fields that
 * drawing code reads through getters. Any attribute the layout leaves out falls back to a built-in
 * colour, or to a size converted from dp or sp with the system display density. RulerAdapter
 * repeats several of these fallbacks for the case where it has no AttrHelper. A change to a
 * default here needs the same change there, or the ruler will look different depending on how it
 * is attached.
 */
package cn.dralenex.timeruler;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.timeruler.utils.CUtils;

/**
 * Layout attributes of TimeRulerView (declare-styleable TimeRulerView), with defaults for those
 * not given.
 */
class AttrHelper {

    private final int centerLineColor;
    private final float centerLineWidth;
    private final int selectTimeBorderColor;
    private final float selectTimeStrokeWidth;
    private final int selectTimeAreaColor;
    private final int scaleColor;
    private final float scaleWidth;
    private final int textColor;
    private final float textSize;
    private final int videoAreaColor;
    private final int rulerBackgroundColor;

    AttrHelper(Context context, AttributeSet attrs) {
        // Values are looked up in the TimeRulerView styleable; each getColor and getDimension call
        // below returns its second argument when the attribute is absent.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TimeRulerView);
        // The finally block recycles the TypedArray even if a lookup throws; the array must not be
        // touched after recycling.
        try {
            centerLineColor = array.getColor(R.styleable.TimeRulerView_trv_centerLineColor, 0xFF2DBFF1);
            // dip2px returns a rounded int, so default widths are whole pixels, while widths given
            // in the layout may be fractional.
            centerLineWidth = array.getDimension(R.styleable.TimeRulerView_trv_centerLineWidth, CUtils.dip2px(2));
            selectTimeBorderColor = array.getColor(R.styleable.TimeRulerView_trv_selectTimeBorderColor, 0xFFFFB300);
            selectTimeStrokeWidth = array.getDimension(R.styleable.TimeRulerView_trv_selectTimeStrokeWidth, CUtils.dip2px(8));
            selectTimeAreaColor = array.getColor(R.styleable.TimeRulerView_trv_selectTimeAreaColor, 0x33FFB300);
            scaleColor = array.getColor(R.styleable.TimeRulerView_trv_scaleColor, 0xFF999999);
            scaleWidth = array.getDimension(R.styleable.TimeRulerView_trv_scaleWidth, CUtils.dip2px(1));
            textColor = array.getColor(R.styleable.TimeRulerView_trv_textColor, 0xFF666666);
            textSize = array.getDimension(R.styleable.TimeRulerView_trv_textSize, CUtils.sp2px(10));
            videoAreaColor = array.getColor(R.styleable.TimeRulerView_trv_videoAreaColor, 0x802DBFF1);
            // Fully transparent by default; RulerAdapter fills an item's background only when this
            // value is non-zero, so the default paints nothing behind the ticks.
            rulerBackgroundColor = array.getColor(R.styleable.TimeRulerView_trv_backgroundColor, 0x00000000);
        } finally {
            array.recycle();
        }
    }

    public int getCenterLineColor() {
        return centerLineColor;
    }

    public float getCenterLineWidth() {
        return centerLineWidth;
    }

    public int getSelectTimeBorderColor() {
        return selectTimeBorderColor;
    }

    public float getSelectTimeStrokeWidth() {
        return selectTimeStrokeWidth;
    }

    public int getSelectTimeAreaColor() {
        return selectTimeAreaColor;
    }

    public int getScaleColor() {
        return scaleColor;
    }

    public float getScaleWidth() {
        return scaleWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getVideoAreaColor() {
        return videoAreaColor;
    }

    public int getRulerBackgroundColor() {
        return rulerBackgroundColor;
    }
}

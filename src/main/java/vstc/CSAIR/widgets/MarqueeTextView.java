/*
 * A single-line text view that scrolls overflowing text as a marquee without needing real focus.
 */
package vstc.CSAIR.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

public class MarqueeTextView extends AppCompatTextView {

    private int marqueeNum = -1;//默认跑马灯无限跑动
    public MarqueeTextView(Context context) {
        super(context);
        setAttr();
    }
    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttr();
    }
    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttr();
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * The count is only applied in setAttr, which runs during construction with -1, so this setter
     * alone doesn't change the repeat limit.
     */
    public void setMarqueeNum(int marqueeNum) {
        this.marqueeNum = marqueeNum;
    }

    //设置相关属性
    private void setAttr(){
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(marqueeNum);
        setSingleLine(true);
    }
}

/*
 * Draws a row of gold vertical bars with random heights that change every 300 ms, giving a
 * speaking or level-meter effect. Each onDraw pass paints the bars and then posts a delayed
 * message to the handler. The handler's invalidate call triggers the next onDraw, so the loop
 * keeps running as long as the view keeps being drawn.
 */
package vstc.CSAIR.mk.widgts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class SpeakAnimationView extends View {

    /**
     * Kept as a float so the slot width and the band thresholds below are computed with fractions,
     * not integer division.
     */
    private float sum = 35;//条形块的个数
    private float iwidth = 0f;//每条的宽度
    private Random random = new Random();

    public SpeakAnimationView(Context context) {
        super(context);
    }

    public SpeakAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public SpeakAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#FFD700"));
        if (getWidth() > 0 && getHeight() > 0) {
            // Each bar gets an equal slot, e.g. a 350 px wide view gives 10 px slots; the bar
            // fills only the first 80% of its slot, leaving a gap before the next one.
            iwidth = getWidth() / sum;
            for (int i = 0; i < sum; i++) {
                //改变方块的高比
                int num = 90;
                // With 35 bars, indexes 0-5 and 30-34 stay short (10-29% of the height), 6-11 and
                // 24-29 are medium (10-59%), and 12-23 are tall (10-99%), so the middle of the row
                // peaks.
                if (i < sum / 6 || i > sum / 6 * 5) num = 20;
                else if (i < sum / 3 || i > sum / 3 * 2) num = 50;
                float hei = random.nextInt(num) + 10;
                // Converts the percentage to pixels; the top is offset by half the spare height so
                // each bar is centred vertically.
                hei = getHeight() * (hei / 100f);
                canvas.drawRect(iwidth * i,                     //左
                        (getHeight() - hei) / 2,    //上
                        iwidth * i + iwidth * 0.8f,   //右
                        (getHeight() - hei) / 2 + hei, //下
                        mPaint);
            }
        }

        // The handler ignores the message code and only invalidates, so each draw schedules
        // exactly one redraw 300 ms later.
        handler.sendEmptyMessageDelayed(1, 300);//每隔0.3秒更新一次

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            invalidate();//重新绘图, 相当于再调用一次onDraw()方法

        }
    };
}

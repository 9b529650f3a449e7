/*
 * Draws a level meter of nine horizontal bars stacked upward from the bottom edge, each wider than
 * the one below; setLevel chooses how many of the lowest bars are white, and the rest are grey.
 */
package com.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.common.R;

/*
    绘制竖直 矩形
 */
public class SoundWavesView extends View {
    private Paint mPaint;
    private int width; // 控件宽度
    private int height; // 控件高度
    private int spacingWidth; // 每级宽度增量
    private int spacingHeight; // 每级高度间隔
    private int rectHeight; // 矩形高度
    private float dp;
    private int level=0; //当前声波等级
    private int levelMax=9; // 最大等级

    public SoundWavesView(Context context) {
        super(context);
        init( context);
    }

    public SoundWavesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init( context);
    }

    public void init( Context context){
        dp = context.getResources().getDimension(R.dimen.dp);
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL); // 填充
        // Posted because width and height are still 0 during construction; they are read once
        // after layout, along with the pixel sizes derived from R.dimen.dp.
        post(new Runnable() {
            @Override
            public void run() {
                width = getWidth();
                height = getHeight();
                rectHeight= (int) (2*dp);
                // Casting dp before multiplying truncates: with dp = 2.5 px, rectHeight is 5 but
                // spacingHeight is 12 and spacingWidth 8.
                spacingHeight= (int) dp *6;
                spacingWidth= (int) dp*4;
                invalidate();
            }
        });

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int rectSize = 5;

        for (int i = 0; i < levelMax; i++) {

            if (i < level){
                mPaint.setColor(Color.WHITE);
            }else{
                mPaint.setColor(0xFFA5A5A5);
            }
            // Bar i has its bottom at height - spacingHeight*i, is rectHeight tall and starts at x
            // 0; with dp = 2 its width is 10 + 8*i px.
            canvas.drawRect(0,  (height - rectHeight) -(spacingHeight*i), (int)(rectSize*dp) + (spacingWidth * i), (height -spacingHeight*i), mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setLevel(int level) {
        // Values of 9 or more light every bar, and 0 or less light none.
        this.level = level;
        invalidate();
    }


}

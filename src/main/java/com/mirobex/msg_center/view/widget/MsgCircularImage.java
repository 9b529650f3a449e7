/*
 * Masked image whose mask is an opaque black oval filling the view's bounds. A square view
 * therefore shows a circle, and any other shape shows an ellipse.
 */
package com.mirobex.msg_center.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 *    类描述：圆形图片
 */
public class MsgCircularImage extends MsgMaskedImage {

    public MsgCircularImage(Context context) {
        super(context);

    }

    public MsgCircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MsgCircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Uses the current width and height, so it only works after layout. With a zero size
     * Bitmap.createBitmap throws. Each call allocates a new full-size bitmap.
     */
    @Override
    public Bitmap createMask() {

        /** 选择图形颜色及形状等属性 */
        // 创建一个边缘透明的bitmap
        Bitmap output = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output); // 绘图画笔
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); // 抗锯齿属性
        paint.setColor(Color.BLACK); // 画笔颜色

        /** 创建遮罩图形 */
        float width = getWidth();
        float height = getHeight();
        // Example: a 100 by 60 view yields a 100 by 60 ellipse, with the four corners left fully
        // transparent.
        RectF rectf = new RectF(0, 0, width, height); // 当前控件的映射矩形
        canvas.drawOval(rectf, paint); // 绘制一个最大的椭圆形
        return output;
    }

}

/*
 * Draws the ImageView's normal picture into an offscreen layer, then draws the mask over it with
 * DST_IN so that only pixels under opaque mask pixels survive when the layer is merged onto the
 * screen. The mask is cached in a field, dropped on each size change and rebuilt lazily by the
 * next onDraw.
 */
package com.mirobex.msg_center.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its picture only where the mask from createMask is opaque. The mask is
 * made once per size.
 */
public abstract class MsgMaskedImage extends ImageView {

    /**
     * DST_IN keeps what is already drawn and scales its alpha by the mask's alpha; the mask's
     * colour does not matter.
     */
    private static final PorterDuffXfermode MASK_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Bitmap mask;
    private Paint paint;

    public MsgMaskedImage(Context context) {
        super(context);
    }

    public MsgMaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgMaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A bitmap of this view's size; its opaque pixels are where the picture shows.
     */
    public abstract Bitmap createMask();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only dropped here, not rebuilt: createMask runs in the next onDraw, once the new size is
        // in place.
        mask = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Nothing is drawn without a picture or before the view has a size, so createMask never
        // runs at a zero size.
        if (drawable == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Filtering is off because the mask is drawn at 0,0 at its own size, with no scaling.
            paint.setFilterBitmap(false);
            paint.setXfermode(MASK_XFERMODE);
        }
        // Also rebuilt when the cached bitmap has been recycled.
        if (mask == null || mask.isRecycled()) {
            mask = createMask();
        }
        // The layer confines DST_IN to this view's own pixels; without it the mask would also cut
        // away what the parent drew beneath.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        canvas.drawBitmap(mask, 0, 0, paint);
        canvas.restoreToCount(layer);
    }
}

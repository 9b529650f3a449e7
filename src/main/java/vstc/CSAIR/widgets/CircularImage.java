/*
 * Supplies MaskedImage with an oval mask the size of the view: a circle for a square view and an
 * ellipse otherwise.
 */
package vstc.CSAIR.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Bitmap createMask() {
        // Needs a laid-out view, since Bitmap.createBitmap rejects a zero width or height. The new
        // ARGB_8888 bitmap starts fully transparent, so only the drawn oval is opaque.
        final Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(mask);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(Color.BLACK);
        final float width = getWidth();
        final float height = getHeight();
        // The oval fills the view's bounds, e.g. a 100×60 view gives an ellipse 100 wide and 60
        // tall.
        final RectF oval = new RectF(0, 0, width, height);
        canvas.drawOval(oval, paint);
        return mask;
    }
}

package vstc.CSAIR.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.mirobex.msg_center.view.widget.MsgMaskedImage;

/**
 * An ImageView that draws its picture only where the mask from createMask is opaque (the message
 * centre's MsgMaskedImage, under the name the app's widgets use).
 */
public abstract class MaskedImage extends MsgMaskedImage {

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

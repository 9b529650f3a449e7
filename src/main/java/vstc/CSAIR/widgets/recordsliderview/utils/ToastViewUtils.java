/*
 * Shows a short toast with a custom layout holding text and an animated image, placed a third of
 * the screen height below the top.
 */
package vstc.CSAIR.widgets.recordsliderview.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import vstc.CSAIR.client.R;

public class ToastViewUtils {
    private static ToastViewUtils toastCommom;
    private Toast toast;

    private ToastViewUtils() {
    }

    /**
     * Creates the single instance on first use.
     */
    public static ToastViewUtils getIns() {
        if (toastCommom == null)
            toastCommom = new ToastViewUtils();
        return toastCommom;
    }

    /**
     * The inflated image's background must be an AnimationDrawable or the cast throws. A new Toast
     * is built on each call, and the animation starts right after show.
     */
    public void ToastShow(Activity context, String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_toast_progress, null);
        ImageView image = (ImageView) view.findViewById(com.common.R.id.image);
        TextView tv_toast_text = (TextView) view.findViewById(R.id.tv_toast_text);
        tv_toast_text.setText(text);
        AnimationDrawable drawable = (AnimationDrawable) image.getBackground();
        Toast toast = new Toast(context);

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        // Y offset from the top is a third of the display height, so a 1920-pixel display puts it
        // 640 pixels down.
        toast.setGravity(Gravity.TOP, 0, display.getHeight() / 3);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
        drawable.start();
    }
}

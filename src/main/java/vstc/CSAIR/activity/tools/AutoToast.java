package vstc.CSAIR.activity.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast that replaces the one still showing instead of queueing after it, so repeated
 * taps show one message.
 */
public class AutoToast {

    private static Toast toast;

    private AutoToast() {
    }

    public static void showText(Context context, String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
